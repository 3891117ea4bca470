#!/usr/bin/env bash
# The whole-tree check: compiles every Kotlin file, then every Java file, of src/main/java and
# stubs/ with the build's class path, and prints every error without failing. The errors of
# both compilers go to target/whole-tree-errors.txt, one line each; the counts come last.
cd "$(dirname "$0")/.." || exit 1
mkdir -p target
# Kotlin first (it reads the Java sources), so that the Java pass finds the Kotlin classes.
mvn -B -Pwhole-tree-kotlin process-sources > target/whole-tree-kotlin.log 2>&1
mvn -B -Pwhole-tree compile > target/whole-tree-java.log 2>&1
{
  grep -E '^\[ERROR\] /.*\.java:\[' target/whole-tree-java.log
  grep -E '^\[ERROR\] file:///.*\.kt:' target/whole-tree-kotlin.log | sort -u
} | sed -E "s#^\[ERROR\] (file://)?$PWD/##" > target/whole-tree-errors.txt
cat target/whole-tree-errors.txt
echo "java errors: $(grep -c '\.java:\[' target/whole-tree-errors.txt)"
echo "kotlin errors: $(grep -c '\.kt:' target/whole-tree-errors.txt)"
echo "files with errors: $(sed -E 's/[:].*//' target/whole-tree-errors.txt | sort -u | wc -l)"
exit 0
