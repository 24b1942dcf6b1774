#!/usr/bin/env bash
# Run by Maven in target/: fetches Capacitor, unpacks the AARs, links all res with aapt into res.apk and R into gen/.
set -e
[ -d cap ] || { npm pack -q @capacitor/android@6.2.2; mkdir cap
  tar xzf capacitor-android-6.2.2.tgz -C cap --strip-components=4 package/capacitor/src/main; }
S='-S cap/res'; P=
for a in aar/*.aar; do d=${a%.aar}; unzip -qo $a -d $d; unzip -qo $d/classes.jar -d classes
  [ -d $d/res ] && S="$S -S $d/res"; P=$P:$(sed -n 's/.*package="\([^"]*\).*/\1/p' $d/AndroidManifest.xml); done
# Debian's aapt (API 29) takes no <id> tag and does not know API 31's android:lStar.
sed -i 's/<id name/<item type="id" name/; s/"android:lStar"/"android_lStar" format="float"/' aar/*/res/values/values.xml
M=$PWD/../src/main/AndroidManifest.xml; mkdir -p gen test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M $M $S -A cap/assets -I /usr/share/android-framework-res/framework-res.apk \
  -F res.apk -J gen --custom-package com.getcapacitor.android --extra-packages ${P#:}
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' $M $PWD/res.apk > test-classes/com/android/tools/test_config.properties
