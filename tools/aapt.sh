#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars, puts their classes on the class paths, compiles the app's and
# the AARs' resources with Debian's aapt into target/resources.ap_ and R (one R for every package), and writes
# Robolectric's test_config.properties. Called by the pom: aapt.sh <target dir> <basedir> <framework-res.apk> <package>
set -e
t=$1; b=$2; fw=$3; pkg=$4
rm -rf "$t/aar"; mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools"
for scope in main test; do
  dest="$t/classes"; [ $scope = test ] && dest="$t/test-classes"
  for a in "$t/aars/$scope"/*.aar; do
    [ -f "$a" ] || continue
    d="$t/aar/$scope/$(basename "$a" .aar)"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$dest"; fi
    done
  done
done
res=(); pkgs=()
for d in $(ls -d "$t"/aar/main/* | sort); do
  [ -d "$d/res" ] || continue
  # forms that aapt v1 rejects: <id name=""/>, <attr format="" name="android:x"/>, @id/ before its @+id/
  find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr) format="[^"]*" (name="android:[^"]+")#\1 \2#g' \
    -e 's#(<attr name="android:[^"]+") format="[^"]*"#\1#g' {} +
  find "$d/res" \( -path '*/layout*/*.xml' -o -path '*/xml*/*.xml' \) -exec sed -i -E 's#"@id/#"@+id/#g' {} +
  res+=(-S "$d/res")
  pkgs+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d "$b/src/main/assets" ] && assets=(-A "$b/src/main/assets")
rm -rf "$t/generated-sources/r"; mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$b/src/main/AndroidManifest.xml" -I "$fw" -S "$b/src/main/res" "${res[@]}" \
  "${assets[@]}" -J "$t/generated-sources/r" --extra-packages "$extra" -F "$t/resources.ap_"
javac -nowarn -d "$t/classes" $(find "$t/generated-sources/r" -name '*.java')
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$b/src/main/AndroidManifest.xml" "$t/resources.ap_" "$pkg" > "$t/test-classes/com/android/tools/test_config.properties"
touch "$t/aapt.stamp"
