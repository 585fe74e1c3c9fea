#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources). Maven puts no AAR on a class path, so this
# unpacks the AARs that maven-dependency-plugin copied into target/aar: their classes go into
# target/classes (test-scope ones into target/test-classes), and Debian's aapt links their
# resources with the app's into target/resources.ap_ and the R classes. Argument: framework-res.apk.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf $t/aar/x $t/generated-sources/r
mkdir -p $t/aar/x $t/generated-sources/r $t/classes $t/test-classes/com/android/tools
res=() packages=()
for aar in $t/aar/all/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar/x/$name
  unzip -qo "$aar" -d "$dir"
  if [ ! -f "$t/aar/main/$name.aar" ]; then
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $t/test-classes
    continue
  fi
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $t/classes
  if [ -d "$dir/res" ]; then
    # Debian's aapt rejects the <id name="x"/> shorthand
    { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i -E 's/<id name="([^"]*)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g'
    res+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay -I "$1" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -J $t/generated-sources/r -F $t/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.belsarex.sriagathiyarpaaichigaiarudam
PROPS
