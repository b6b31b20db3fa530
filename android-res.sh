#!/bin/bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after
# maven-dependency-plugin copied every AAR dependency to target/aar/.
# 1. unpacks each AAR; its classes.jar (and libs/*.jar) go into target/classes,
#    since Maven puts no AAR on a class path;
# 2. runs Debian's aapt once over the app's res/ and every AAR's res/, writing R.java
#    for the app and for each library package, and the packaged resource apk;
# 3. writes com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
res=() pkgs=()
for aar in "$T"/aar/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"
  done
  if [ -d "$d/res" ]; then
    # aapt (v1) reads no <id name=".."/> shorthand, and no format= on an android: attr.
    # Debian's framework is API 29: attributes it lacks (android:lStar, API 31) become
    # app attributes of the same name; R.java gets the android_ alias below.
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
      -e 's#<attr name="android:lStar"\s*/>#<attr name="lStar" format="float"/>#g' \
      -e 's#name="android:lStar"#name="lStar"#g' {} +
    find "$d/res" -name '*.xml' -exec sed -i -e 's#android:lStar=#app:lStar=#g' {} +
    # aapt (v1) rejects @id/x used before the file that declares @+id/x: predeclare R.txt's ids
    if [ -f "$d/R.txt" ]; then
      mkdir -p "$d/res/values"
      { echo '<resources>'
        awk 'FILENAME ~ /R\.txt$/ { if ($2 == "id" && !($3 in seen)) print "<item type=\"id\" name=\"" $3 "\"/>"; next }
             /type="id"/ && match($0, /name="[^"]*"/) { seen[substr($0, RSTART + 6, RLENGTH - 7)] = 1 }' \
          $(find "$d/res" -path '*/values*/*.xml') "$d/R.txt"
        echo '</resources>'; } > "$d/res/values/aapt1-ids.xml"
    fi
    res+=(-S "$d/res")
  fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
mkdir -p "$T/generated-sources/r" "$T/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -F "$T/resources.ap_"
# the lStar alias that library code reads under its android: name
find "$T/generated-sources/r" -name R.java -exec sed -i -E \
  's#^(\s*public static (final )?int )ColorStateListItem_lStar( ?= ?[0-9]+;)#&\n\1ColorStateListItem_android_lStar\3#' {} +
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.quaranex.android.jiajiao.user
PROPS
