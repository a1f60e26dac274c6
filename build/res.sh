#!/usr/bin/env bash
# Runs from Maven (generate-sources). Unpacks the AARs that Maven copied into target/aar, puts their
# classes on the class path (target/classes), links the app's and the AARs' res with Debian's aapt into the
# resource APK, writes R for the app and every library package, and tells Robolectric where they are.
set -euo pipefail
root=$(pwd)
t=$root/target
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=() pkgs=()
for a in "$t"/aar/*.aar; do
  d=${a%.aar}/
  unzip -qo "$a" 'classes.jar' 'libs/*' 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || [ $? -eq 11 ]
  for j in "$d"classes.jar "$d"libs/*.jar; do
    if [ -f "$j" ]; then unzip -qqo "$j" -x 'META-INF/*' -d "$t/classes" 2>/dev/null || [ $? -eq 11 ]; fi
  done
  # Debian's aapt knows <item type="id">, not the newer <id> tag.
  if [ -d "$d"res ]; then find "$d"res -path '*/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/' {} +; res+=(-S "$d"res); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.sydarex.pwc.hwbj4
PROPS
