#!/usr/bin/env bash
# Puts the AndroidX/material AARs on the class paths and links the app's resources with Debian's
# aapt, as an Android build would. Run by Maven (generate-sources) after the AAR lists are written.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar" "$t/generated-res" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/generated-res/values" "$t/generated-sources/r" "$t/classes" \
    "$t/test-classes/com/android/tools"

# Unpacks one AAR; its classes go into the given class folder.
unpack() {
    local aar=$1 classes=$2 dir
    dir="$t/aar/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        # unzip exits 11 when a jar has no META-INF to leave out.
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes" -x 'META-INF/*' || [ $? = 11 ]; fi
    done
    echo "$dir"
}

res_dirs=() packages=()
IFS=: read -ra main_aars < "$t/aars-main.txt" || true
for aar in "${main_aars[@]}"; do
    dir=$(unpack "$aar" "$t/classes")
    if [ -d "$dir/res" ]; then
        # aapt 1 does not read three aapt2 spellings; rewrite them with the same meaning.
        find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
            -e 's|<id name="([^"]*)"[[:space:]]*/>|<item type="id" name="\1"/>|g' \
            -e 's|(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"|\1|g' \
            -e 's|<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")|<attr \1|g' {} +
        res_dirs+=("$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
IFS=: read -ra test_aars < "$t/aars-test.txt" || true
for aar in "${test_aars[@]}"; do
    case ":$(cat "$t/aars-main.txt"):" in *":$aar:"*) continue;; esac
    unpack "$aar" "$t/test-classes" > /dev/null
done

# Every @id/x that is referenced is declared, so a reference before its @+id/x links.
{
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    grep -rhoE '"@id/[A-Za-z0-9_]+"' src/main/res "${res_dirs[@]}" | sed -E 's|"@id/(.*)"|    <item type="id" name="\1"/>|' | sort -u
    echo '</resources>'
} > "$t/generated-res/values/ids.xml"

res_args=()
for dir in "${res_dirs[@]}"; do res_args+=(-S "$dir"); done
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res -S "$t/generated-res" "${res_args[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.obtalin.apps.btspipesizerapp
PROPS
