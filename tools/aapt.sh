#!/usr/bin/env bash
# Unpacks the AARs (their classes.jar and libs/*.jar into target/aar-classes), then compiles src/main/res with every unpacked AAR's res (Debian's aapt) into R classes for the app and each
# library package, and into the resource APK that Robolectric reads through test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
out=target
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
fi
python3 - "$out" <<'PY'
import os, re, sys, zipfile, io
out = sys.argv[1]
for name in sorted(os.listdir(f"{out}/aar-files")):
    dest = f"{out}/aars/{name[:-4]}"
    if os.path.isdir(dest):
        continue
    with zipfile.ZipFile(f"{out}/aar-files/{name}") as aar:
        aar.extractall(dest)
        for entry in aar.namelist():
            if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                zipfile.ZipFile(io.BytesIO(aar.read(entry))).extractall(f"{out}/aar-classes")
    # aapt reads <item type="id"/> but not the newer <id/> tag
    for folder, _, files in os.walk(f"{dest}/res"):
        for f in files:
            if os.path.basename(folder).startswith("values") and f.endswith(".xml"):
                path = os.path.join(folder, f)
                text = open(path, encoding="utf-8").read()
                if "<id " in text:
                    open(path, "w", encoding="utf-8").write(re.sub(r"<id (name=\"[^\"]+\")\s*/>", r'<item type="id" \1/>', text))
PY
res=(-S src/main/res)
pkgs=()
while read -r manifest; do
  dir=$(dirname "$manifest")
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$manifest" | head -1 | cut -d'"' -f2)")
done < <(find "$out/aars" -name AndroidManifest.xml | sort)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx com.renratec.with | paste -sd: -)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
mkdir -p "$out/generated-sources/r" "$out/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" \
  --extra-packages "$extra" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$root/$out/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=com.renratec.with
PROPS
