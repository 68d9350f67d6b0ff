#!/usr/bin/env bash
# Builds the host's stand-ins for the project's missing native libraries: each NAME given is
# stubs/NAME/NAME.c, built into target/native/libNAME.so, where the tests find it on
# java.library.path ("basalt" for com.normerio.raffaele.jni.xxtea.Encryption, "svg" for
# com.normerio.raffaele.jni.svg.SvgConvert).
# Arguments: project folder, build folder, the JDK's home (for the JNI headers), then the NAMEs.
set -euo pipefail
base=$1 target=$2 jdk=$3
shift 3
mkdir -p "$target/native"
for name in "$@"; do
  gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" \
    -o "$target/native/lib$name.so" "$base/stubs/$name/$name.c"
done
