#!/usr/bin/env bash
# Builds the host's stand-in for the native library "svg" (stubs/svg/svg.c) that
# com.normerio.raffaele.jni.svg.SvgConvert loads; the tests find it on java.library.path.
# Arguments: project folder, build folder, the JDK's home (for the JNI headers).
set -euo pipefail
base=$1 target=$2 jdk=$3
mkdir -p "$target/native"
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" \
  -o "$target/native/libsvg.so" "$base/stubs/svg/svg.c"
