#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class paths, and makes R and the
# resource package (resources.ap_) with Debian's aapt, as Robolectric reads them.
# Usage: android-res.sh BUILD_DIR   (run from the project's root by Maven)
set -euo pipefail
build=$1
project=$(cd "$(dirname "$0")/.." && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$build/aar" "$build/classes" "$build/test-classes/com/android/tools" "$build/generated-sources/r"

unpack() { # $1 aar file, $2 classes folder
  local name dir
  name=$(basename "$1" .aar); dir="$build/aar/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$1" -d "$dir"
    # aapt 1 rejects the short form <id name="x"/>
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; fi
  done
  true
}

res_args=(); packages=()
for aar in "$build"/aars/*.aar; do
  unpack "$aar" "$build/classes"
  dir="$build/aar/$(basename "$aar" .aar)"
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  packages+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
for aar in "$build"/test-aars/*.aar; do
  [ -f "$aar" ] && unpack "$aar" "$build/test-classes"
done

# The assets, with Debian's pdf.js (package libjs-pdf) beside PdfReader.html, which loads it.
rm -rf "$build/assets" && cp -r "$project/src/main/assets" "$build/assets"
cp /usr/share/javascript/pdf/build/pdf.js /usr/share/javascript/pdf/build/pdf.worker.js "$build/assets/"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$project/src/main/AndroidManifest.xml" -S "$project/src/main/res" "${res_args[@]}" \
  -I "$FRAMEWORK" -J "$build/generated-sources/r" -F "$build/resources.ap_" -A "$build/assets" --extra-packages "$extra"

cat > "$build/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$build/resources.ap_
android_merged_manifest=$project/src/main/AndroidManifest.xml
android_custom_package=com.garnoren.caiwanjia
PROPS
