#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the classes of each aar dependency into
# target/classes, where javac and surefire see them, and makes R.java and the binary resource
# package (target/resources.ap_) that Robolectric reads through test_config.properties.
set -euo pipefail
framework=$1
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/aar-res $t/generated-sources/r
for aar in $t/aars/*.aar; do
  name=$(basename "$aar" .aar)
  if [ ! -e "$t/aar-res/$name.done" ]; then
    rm -rf "$t/aar-res/$name" && mkdir -p "$t/aar-res/$name"
    (cd "$t/aar-res/$name" && jar xf "../../aars/$name.aar" classes.jar res 2>/dev/null || true)
    if [ -f "$t/aar-res/$name/classes.jar" ]; then
      (cd $t/classes && jar xf "../aar-res/$name/classes.jar")
    fi
    touch "$t/aar-res/$name.done"
  fi
done
# Libraries whose views read their own styleables get their resources and R class too.
aapt package -f -m --auto-add-overlay \
  -J $t/generated-sources/r \
  -M src/main/AndroidManifest.xml \
  -S src/main/res \
  -S $t/aar-res/recyclerview/res \
  -S $t/aar-res/core/res \
  -S $t/aar-res/circleimageview/res \
  --extra-packages androidx.recyclerview:androidx.core:de.hdodenhof.circleimageview \
  -A src/main/assets \
  -I "$framework" \
  -F $t/resources.ap_
