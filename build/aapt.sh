#!/usr/bin/env bash
# Builds the app's resources with aapt: R.java for the app (and, through --extra-packages, for
# com.solviren.android.maps and each AAR library), the resource package Robolectric loads, and
# the test_config.properties that points Robolectric at them. Each AAR's classes go into
# target/classes, so that they are on the compile and test classpath.
# Usage: build/aapt.sh <maven target dir>
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars
libres=$target/aar-res
mkdir -p "$target/classes"
gen=$target/generated-sources/r
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$libres" "$gen"
mkdir -p "$libres" "$gen" "$target/generated-test-resources/com/android/tools"

args=()
packages=com.solviren.android.maps
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$target/aar/$name
  rm -rf "$dir"
  python3 -m zipfile -e "$aar" "$dir"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
  # the library's classes join the app's output folder, which is on the compile and test classpath
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then python3 -m zipfile -e "$jar" "$target/classes"; fi
  done
  [ -d "$dir/res" ] || continue
  cp -r "$dir/res" "$libres/$name"
  # aapt (v1) reads the resources of newer library builds after three mechanical fixes, and
  # knows no attribute newer than its framework-res (API 29): folders for API 30+ stay out.
  rm -rf "$libres/$name"/*-v3[0-9]
  find "$libres/$name" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr name="(android:[A-Za-z]+)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<attr format="[^"]*" name="(android:[A-Za-z]+)"#<attr name="\1"#g' \
    -e 's#"@id/#"@+id/#g'
  args+=(-S "$libres/$name")
done

# the app's assets (fonts loaded by name) go into the resource package too
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -J "$gen" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${args[@]}" "${assets[@]}" \
  -I "$framework" --extra-packages "$packages" \
  -F "$target/resources.ap_"

cat > "$target/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.solviren.android.ace
PROPS
