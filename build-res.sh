#!/usr/bin/env bash
# Makes R.java for both R packages and the resources .ap_ (assets included) with Debian's aapt.
# $1: the folder R.java goes into; $2: the .ap_ to write.
set -euo pipefail
cd "$(dirname "$0")"
rm -rf "$1" && mkdir -p "$1" "$(dirname "$2")"
aapt package -f -m -J "$1" -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages com.weltador.slg01.tools -F "$2"
# the checked-in Manifest.java stays; aapt's copy of it would clash
rm -f "$1/com/weltador/slg01/ptvc/Manifest.java"
