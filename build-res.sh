#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into BUILD/aar, puts their classes where
# javac, kotlinc and the tests find them, and runs Debian's aapt over src/main/res and every
# AAR's res/: R.java for the app and each library, and BUILD/resources.ap_ for Robolectric.
set -euo pipefail
build=${1:-target}
aar=$build/aar
mkdir -p "$build/classes" "$build/test-classes" "$build/generated-sources/r"
res_args=() packages=()
for f in "$aar"/*.aar; do
  name=$(basename "$f" .aar) dir=$aar/$name
  if [ ! -e "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$f" -d "$dir"
    # aapt 1 does not know the short <id name="..."/> tag
    [ -f "$dir/res/values/values.xml" ] && sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' "$dir/res/values/values.xml"
    out=$build/classes; [ "$name" = test-monitor ] && out=$build/test-classes
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*'
    done
    touch "$dir/.done"
  fi
  [ "$name" = test-monitor ] && continue
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${packages[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res_args[@]}" "${assets[@]}" --extra-packages "$extra" \
  -J "$build/generated-sources/r" -F "$build/resources.ap_"
