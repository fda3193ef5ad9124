#!/usr/bin/env bash
# Links the app's resources with those of its AARs through Debian's aapt, makes R (the app's and
# each library package's), puts each AAR's classes on the class path (target/classes) and writes
# the test_config.properties through which Robolectric finds the resource apk.
#   usage: scripts/android-resources.sh <project dir> <framework-res.apk>
set -euo pipefail
base=$1; framework=$2
target=$base/target
aars=$target/aars
rm -rf "$aars/exploded" "$target/generated-sources/r"
mkdir -p "$aars/exploded" "$target/generated-sources/r" "$target/classes" "$target/test-classes/com/android/tools"
args=(); packages=()
for aar in "$aars"/*.aar; do
    dir=$aars/exploded/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes"
    if [ -d "$dir/res" ]; then
        args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${args[@]}" -A "$base/src/main/assets" \
    -I "$framework" --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.mivanex.matchcast
PROPS
