#!/usr/bin/env bash
# Maven runs this in process-sources (pom.xml), after dependency:copy-dependencies has left the
# AAR libraries in target/aar/main (the app's) and target/aar/test (all, Robolectric's included).
# It does what the Android Gradle plugin would: puts each AAR's classes on the class path,
# compiles and links src/main/res with the libraries' res through Debian's aapt2 into a resource
# APK (assets included), compiles R for the app and for every library package, and tells
# Robolectric where the manifest and that APK are (com/android/tools/test_config.properties).
set -euo pipefail
t=target
stamp=$t/res/done
if [ -f $stamp ] && [ -z "$(find src/main/res src/main/assets src/main/AndroidManifest.xml pom.xml -newer $stamp)" ]; then
  exit 0
fi
rm -rf $t/res $t/aars
mkdir -p $t/aars $t/res/flat $t/res/gen $t/classes $t/test-classes/com/android/tools
packages=()
links=()
for aar in $t/aar/main/*.aar $t/aar/test/*.aar; do
  name=$(basename "$aar" .aar)
  [ -d "$t/aars/$name" ] && continue
  dir=$t/aars/$name
  unzip -qo "$aar" -d "$dir"
  classes=$t/classes
  [[ $aar == $t/aar/test/* ]] && classes=$t/test-classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
  done
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  if [ -d "$dir/res" ]; then
    aapt2 compile --dir "$dir/res" -o "$t/res/flat/$name.zip"
    links+=(-R "$t/res/flat/$name.zip")
  fi
done
aapt2 compile --dir src/main/res -o $t/res/flat/app.zip
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest src/main/AndroidManifest.xml \
  --auto-add-overlay "${links[@]}" -R $t/res/flat/app.zip -A src/main/assets \
  --java $t/res/gen --extra-packages "$(IFS=:; echo "${packages[*]}")" -o $t/res/resources.ap_
find $t/res/gen -name R.java > $t/res/R-sources.txt
javac -nowarn -proc:none -encoding UTF-8 -J-Xmx2g -d $t/classes @$t/res/R-sources.txt
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$t/res/resources.ap_
android_custom_package=com.aldavia.prodotatracker
PROPS
touch $stamp
