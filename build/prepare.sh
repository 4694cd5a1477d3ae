#!/usr/bin/env bash
# Unpacks the support library AARs that Maven copied to target/aars: their classes go into
# target/classes, their res/ to aapt. aapt makes R for the app and each library, and the resource
# apk that Robolectric loads through com/android/tools/test_config.properties.
set -euo pipefail
root="$(cd "$(dirname "$0")/.." && pwd)"
t="$root/target"
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/aar-res" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res_args=(-S "$root/src/main/res")
packages=()
for aar in "$t"/aars/*.aar; do
  name="$(basename "$aar" .aar)"
  dir="$t/aar-res/$name"
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$t/classes"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
rm -rf "$t/classes/META-INF"
extra="$(IFS=:; echo "${packages[*]}")"
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$root/src/main/assets" \
  -I "$fw" -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=com.obterel.csgoloungebetstats
PROPS
