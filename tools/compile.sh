#!/usr/bin/env bash
# Compiles Kotlin and Java together: the Kotlin compiler runs forked with the android-extensions plugin
# (synthetic views and @Parcelize), then javac compiles the Java sources against its output.
#   main:  src/main/java, stubs/src/main/java and the generated R classes into target/classes
#   test:  src/test/java into target/test-classes
set -uo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
mode=${1:-main}
shopt -s globstar nullglob
kotlinc() {
  java -Xmx3g -cp "$(printf '%s:' target/kotlinc/*.jar)" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
    -jvm-target 1.8 -no-stdlib -no-reflect -Xskip-metadata-version-check -nowarn \
    -Xnullability-annotations=@android.annotation:ignore \
    -Xplugin="$(ls target/kotlin-plugin/kotlin-android-extensions-*.jar)" \
    -P plugin:org.jetbrains.kotlin.android:package=com.renratec.with \
    -P "plugin:org.jetbrains.kotlin.android:variant=main;$root/src/main/res" \
    -P plugin:org.jetbrains.kotlin.android:experimental=true "$@"
}
javacc() { javac -encoding UTF-8 -source 8 -target 8 -nowarn -Xlint:-options -proc:none "$@"; }
case $mode in
  main) out=target/classes; cp=$(cat target/classpath.txt)
        files=(target/generated-sources/r/**/*.java src/main/java/**/*.kt src/main/java/**/*.java stubs/src/main/java/**/*.kt stubs/src/main/java/**/*.java) ;;
  test) out=target/test-classes; cp=$(cat target/test-classpath.txt)
        files=(src/test/java/**/*.kt src/test/java/**/*.java) ;;
esac
mkdir -p "$out"
mapfile -t files < <(printf '%s\n' "${files[@]}" | grep . | sort -u)
kt=(); jv=()
for f in "${files[@]}"; do case $f in *.kt) kt+=("$f");; *.java) jv+=("$f");; esac; done
set -e
if [ ${#kt[@]} -gt 0 ]; then kotlinc -d "$out" -cp "$cp" "${kt[@]}" "${jv[@]}"; fi
if [ ${#jv[@]} -gt 0 ]; then javacc -d "$out" -cp "$out:$cp" "${jv[@]}"; fi
