#!/usr/bin/env bash
# Run by the build in generate-sources: unpacks the support AARs, packs the resources with aapt,
# compiles the AIDL interfaces and tells Robolectric where the resources are.
set -euo pipefail
export LC_ALL=C
cd "$(dirname "$0")/.."
base=$PWD
target=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
work=$target/aapt
rm -rf "$work" "$target/generated-sources/r" "$target/generated-sources/aidl"
mkdir -p "$work/gen" "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/generated-sources/aidl"

# each AAR: its classes into the class path, its res and manifest for aapt
res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$work/aar/$name
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  classes=$target/classes
  case $name in androidx.test*) classes=$target/test-classes ;; esac
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  res_args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  "${assets[@]}" -I "$framework" -F "$target/resources.ap_" -J "$work/gen" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"

# only the support libraries' R classes: the project's own R classes are in src/main/java
for p in "${packages[@]}"; do
  d=${p//./\/}
  mkdir -p "$target/generated-sources/r/$d"
  cp "$work/gen/$d/R.java" "$target/generated-sources/r/$d/"
done

# every id that aapt gave the app must be the one that the first commit's R holds
ids() { awk '/ class [a-z_]+ *\{/ { for (i = 1; i < NF; i++) if ($i == "class") t = $(i + 1) } match($0, /int [A-Za-z0-9_]+ *= *[^;]+/) { v = substr($0, RSTART + 4, RLENGTH - 4); gsub(/ /, "", v); print t "." v }' "$1" | grep -v "^styleable\." | sort -t= -k1,1; }
ids src/main/java/com/samsung/audiosuite/bassguitar/R.java > "$work/expected"
ids "$work/gen/com/samsung/audiosuite/bassguitar/R.java" > "$work/generated"
wrong=$(join -t= -o 1.1,1.2,2.2 "$work/generated" "$work/expected" | awk -F= '$2 != $3' || true)
if [ -n "$wrong" ]; then
  echo "resources.sh: ids differ from R.java (resource, aapt's id, R.java's id):" >&2
  echo "$wrong" >&2
  exit 1
fi

# AIDL
if [ -d src/main/aidl ]; then
  find src/main/aidl -name '*.aidl' | while read -r f; do
    grep -q '^parcelable ' "$f" && continue
    aidl -Isrc/main/aidl -o"$target/generated-sources/aidl" "$f"
  done
fi

# Robolectric finds the app's manifest, resources and assets through this file
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
PROPS
