#!/usr/bin/env bash
# Build step, run by Maven in generate-sources: puts the classes of the AARs (copied to target/aars
# in initialize) into target/classes, makes R with Debian's aapt and tells Robolectric where the
# manifest and the linked resources are.
set -euo pipefail
cd "$(dirname "$0")"
T=target; R=$T/generated-sources/r; X=$T/aar-x
rm -rf "$X"; mkdir -p "$X" "$R" $T/classes $T/test-classes/com/android/tools
res=(); pkgs=()
for a in $T/aars/*.aar; do
    d=$X/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
    if [ -s "$d/R.txt" ]; then
        [ -d "$d/res" ] && res+=(-S "$d/res")
        pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)" \
    -J "$R" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.lordavia.distancemeter.pro
PROPS
