/*
 * Holds one eagerly created instance whose configEntity is a public field. Callers read it, mutate
 * it, or replace it outright, as the tests do.
 */
package org.bravoza.tube.xuefeng;

/** What the whole app shares. */
public class Global {
    private static final Global instance = new Global();

    public ConfigEntity configEntity = new ConfigEntity();

    public static Global getInstance() {
        return instance;
    }
}
