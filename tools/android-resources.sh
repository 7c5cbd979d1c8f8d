#!/bin/sh
# Unpacks the AARs that Maven copied to target/aars, puts their classes on the class path, mends
# their resources where Debian's aapt 10 can't read them, and runs aapt over the app's and the
# libraries' resources: it writes R for the app and each library package, and target/resources.ap_,
# the resource package that Robolectric loads.
set -e
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar
mkdir -p $T/aar $T/classes $T/generated-sources/r
RES=""
PKGS=""
for a in $T/aars/*.aar; do
    d=$T/aar/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes -x 'META-INF/*'; fi
    done
    if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
        rm -rf "$d"/res/*-v3?
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"[^/>]*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
            -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
            -e 's#<dimen name="([^"]*)">([-0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
        find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#="@id/#="@+id/#g' {} +
        RES="$RES -S $d/res"
        PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
    fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -A src/main/assets -S src/main/res $RES \
    --extra-packages "${PKGS#:}" \
    -J $T/generated-sources/r -F $T/resources.ap_
