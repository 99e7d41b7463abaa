#!/bin/bash
# Usage: aapt-r.sh AARS_DIR MANIFEST OUT_R_DIR OUT_AP_FILE
# Links the res/ of every exploded AAR (AARS_DIR/*.aar.d) with the app manifest using Debian's aapt (v1):
# writes R.java for the app package and for every library package (--extra-packages, one consistent id set)
# and a resource APK that Robolectric loads (android_resource_apk in test_config.properties).
set -euo pipefail
aars=$1 manifest=$2 rdir=$3 ap=$4
fw=/usr/share/android-framework-res/framework-res.apk
# aapt v1 knows neither the <id/> shorthand nor android:lStar (API 31; framework-res here is API 29)
sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g; /<attr name="android:lStar"\s*\/>/d' \
    "$aars"/*.aar.d/res/values*/*.xml 2>/dev/null || true
# resources for API levels above framework-res's (29) name attributes it lacks: leave those folders out
find "$aars"/*.aar.d/res -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?$' -exec rm -rf {} +
args=() pkgs=()
for d in "$aars"/*.aar.d; do
  [ -s "$d/R.txt" ] || continue                       # library with no resources: no R class needed
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && args+=(-S "$d/res")
done
app_res=$(dirname "$manifest")/res                  # the app's own resources, where it has any
[ -d "$app_res" ] && args=(-S "$app_res" "${args[@]}")
rm -rf "$rdir"; mkdir -p "$rdir"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$manifest" -I "$fw" "${args[@]}" -J "$rdir" --extra-packages "$extra" -F "$ap"
echo "aapt: $(find "$rdir" -name R.java | wc -l) R.java, ${#args[@]} res args"
