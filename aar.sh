#!/bin/sh
# Unpacks the AARs that Maven resolves (it puts none on a class path) and links the
# resources with aapt, which writes the R classes of the app and of each AAR.
set -e
rm -rf target/aar target/r
mkdir -p target/classes target/r target/aar
n=0 res= pkgs=
for aar in "$@"; do
  n=$((n + 1))
  unzip -qo "$aar" -d target/aar/$n
  [ ! -f target/aar/$n/classes.jar ] || unzip -qo target/aar/$n/classes.jar -d target/classes
  [ ! -d target/aar/$n/res ] || res="$res -S target/aar/$n/res"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' target/aar/$n/AndroidManifest.xml)"
done
aapt p -fm --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $res \
  -J target/r -F target/res.ap_ --extra-packages "${pkgs#:}"
javac -nowarn -d target/classes $(find target/r -name R.java)
