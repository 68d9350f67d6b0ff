#!/usr/bin/env bash
# Puts the AARs to use (Maven takes no AAR on a class path): their classes go into the class
# folders, their resources are compiled with the app's by Debian's aapt, which also writes R.
# Arguments: project folder, build folder, framework-res.apk.
set -euo pipefail
base=$1 target=$2 framework=$3
aars=$target/aar
mkdir -p "$target/classes" "$aars/test-classes" "$target/generated-sources/r"
for kind in main test; do
  out=$target/classes
  [ $kind = test ] && out=$aars/test-classes
  for aar in "$aars/$kind"/*.aar; do
    [ -f "$aar" ] || continue
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    # this aapt knows <item type="id"> but not the short <id> tag, and takes no format for a
    # framework attribute named in a styleable
    [ -d "$dir/res/values" ] && sed -i -e 's|<id name=|<item type="id" name=|g' \
      -e 's|<attr format="[a-z|]*" name="android:|<attr name="android:|g' "$dir"/res/values/*.xml
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*' 2>/dev/null
    done
  done
done
args=() packages=()
for dir in "$aars"/main/*/; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -J "$target/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${args[@]}" "${assets[@]}" -I "$framework" \
  --extra-packages "$extra" -F "$target/resources.ap_"
