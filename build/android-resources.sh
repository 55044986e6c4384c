#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the class path
# (target/classes) and runs aapt once over the app's and the libraries' resources: it makes the
# R classes (target/generated-sources/r) and the resource file that Robolectric reads.
set -e
cd "$(dirname "$0")/.."
T=target
STAMP=$T/aapt/inputs.md5
SUM=$( (ls -l $T/aar; find src/main/res src/main/AndroidManifest.xml -type f -exec md5sum {} +) | md5sum)
if [ -f "$STAMP" ] && [ "$(cat $STAMP)" = "$SUM" ] && [ -d $T/classes/androidx ]; then
    exit 0
fi
rm -rf $T/aar-unpacked $T/generated-sources/r $T/aapt
mkdir -p $T/aar-unpacked $T/generated-sources/r $T/aapt $T/classes
RES=()
PKGS=()
for aar in $T/aar/*.aar; do
    d=$T/aar-unpacked/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes
    done
    if [ -d "$d/res" ]; then
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        RES+=(-S "$d/res")
    fi
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
rm -f $T/classes/META-INF/MANIFEST.MF
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -S src/main/res "${RES[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r -F $T/aapt/resources.ap_ \
    --extra-packages "$(IFS=:; echo "${PKGS[*]}")"
echo "$SUM" > $STAMP
