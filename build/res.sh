#!/bin/bash
set -e
t=target; mkdir -p $t/classes $t/generated-sources/r
S=(-S src/main/res); pk=()
for a in $t/aar/*.aar; do
  d=$t/aar/$(basename $a .aar); rm -rf $d; mkdir -p $d; unzip -q -o $a -d $d
  # unzip exits 11 where a jar has no META-INF to leave out
  if [ -f $d/classes.jar ]; then unzip -q -o $d/classes.jar -d $t/classes -x 'META-INF/*' || [ $? -eq 11 ]; fi
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then S+=(-S $d/res); pk+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)); fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${S[@]}" --extra-packages $(IFS=:; echo "${pk[*]}") \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/classes/resources.ap_
mkdir -p $t/classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=cn.weltera\n' "$PWD/$t/classes/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $t/classes/com/android/tools/test_config.properties
