#!/usr/bin/env bash
# Build step that Maven runs in generate-sources: unzips the AndroidX AARs and jars that
# maven-dependency-plugin copied to target/libs, makes R and the resource apk with Debian's aapt,
# and tells Robolectric where the manifest and resources are.
set -euo pipefail
t=target
packages=()
resources=()
mkdir -p $t/aar
for kind in main test; do
  out=$t/classes
  [ $kind = test ] && out=$t/test-classes
  mkdir -p $out
  for f in $t/libs/$kind/*; do
    if [[ $f == *.aar ]]; then
      d=$t/aar/$(basename "$f" .aar)
      rm -rf "$d" && unzip -qo "$f" -d "$d"
      for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d $out
      done
      if [ -d "$d/res" ]; then
        # aapt v1 reads neither the <id name=".."/> shorthand nor android:lStar (API 31)
        find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E \
          -e 's#<id name="([^"]*)"\s*/>#<item name="\1" type="id"/>#g' -e '/<attr name="android:lStar"\/>/d' {} +
        resources+=(-S "$d/res")
      fi
      [ -s "$d/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
    else
      unzip -qo "$f" -d $out
    fi
  done
done
# a directory on the class path must not look like a Java module
find $t/classes $t/test-classes -name module-info.class -delete
# Robolectric, the only host of this apk, merges no manifests of the AARs: the apk's manifest also
# declares createComposeRule's activity.
sed 's#</application>#    <activity android:name="androidx.activity.ComponentActivity" />\n    &#' \
  src/main/AndroidManifest.xml > $t/AndroidManifest.xml
rm -rf $t/r && mkdir -p $t/r
aapt package -f -m --auto-add-overlay -M $t/AndroidManifest.xml -S src/main/res "${resources[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J $t/r -F $t/resources.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
javac -nowarn -d $t/classes $(find $t/r -name R.java)
mkdir -p $t/test-classes/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.zenrolia.bbingo\n' \
  "$PWD/$t/AndroidManifest.xml" "$PWD/$t/resources.apk" > $t/test-classes/com/android/tools/test_config.properties
