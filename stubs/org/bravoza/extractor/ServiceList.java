// Stand-in for the extractor library's list of streaming services, which no registry serves.
package org.bravoza.extractor;

public enum ServiceList {
    YouTube(0);

    private final int serviceId;

    ServiceList(int serviceId) {
        this.serviceId = serviceId;
    }

    public int getServiceId() {
        return serviceId;
    }
}
