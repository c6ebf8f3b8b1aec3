#!/usr/bin/env bash
# Compiles the given source files (and, through -sourcepath, every project or stub file they reference) without
# Maven, into a scratch folder, to see a part's errors while the staged build (pom excludes) does not yet hold it.
# Needs one Maven build first (target/cp.txt, the AAR classes in target/classes, R.java in target/generated-sources/r).
# Usage: bash tools/javac-check.sh OUT_DIR FILE_OR_DIR...
set -u
cd "$(dirname "$0")/.."
out=$1; shift
mkdir -p "$out"
files=()
for a in "$@"; do
  if [ -d "$a" ]; then while IFS= read -r f; do files+=("$f"); done < <(find "$a" -name '*.java'); else files+=("$a"); fi
done
lombok=$(tr ':' '\n' < target/cp.txt | grep -m1 '/lombok-')
javac -nowarn -encoding UTF-8 --release 8 -Xmaxerrs 100000 -processorpath "$lombok" \
  -cp "target/classes:$(cat target/cp.txt)" \
  -sourcepath "src/main/java:stubs:target/generated-sources/r" -d "$out" "${files[@]}" 2>&1
