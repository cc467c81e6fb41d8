#!/usr/bin/env bash
# $1 = project base dir, $2 = build dir (target), $3 = app package; AARs already in $2/aars/*.aar
set -euo pipefail
base=$1; target=$2; app_package=$3
framework_res=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$framework_res" ]; then
  if [ "$(id -u)" = 0 ]; then
    apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q aapt android-framework-res
  else
    echo "aapt missing: run 'sudo apt-get install aapt android-framework-res'" >&2; exit 1
  fi
fi
# unzip when present (fast), else the JDK's jar tool
extract() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi; }
aars=$target/aars; gen=$target/generated-sources/r; classes=$target/classes
mkdir -p "$gen" "$classes"
res_args=(-S "$base/src/main/res"); pkgs=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}; rm -rf "$dir"; mkdir -p "$dir"
  extract "$aar" "$dir"
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$j" ]; then extract "$j" "$classes"; fi
  done
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  # libraries whose code uses resources ship a non-empty R.txt: they need an R class of their own
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
  fi
done
rm -rf "$classes/META-INF/MANIFEST.MF"
extra=$(printf "%s\n" "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" \
  "${res_args[@]}" --custom-package "$app_package" --extra-packages "$extra" \
  -I "$framework_res" -J "$gen" -F "$target/resources.ap_"
