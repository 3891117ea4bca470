#!/usr/bin/env python3
"""Lists the Java files of src/main/java and stubs/ that compile together with all they need:
starts from those with no error in the whole-tree check (run tools/whole-tree-check.sh first) and
drops, round by round, each file that fails once the failing ones are gone. Prints one path a line.
"""
import os, re, subprocess, sys

os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), ".."))
subprocess.run("mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/cp.txt", shell=True,
               check=True, stdout=subprocess.DEVNULL)
cp = "target/classes:" + open("target/cp.txt").read().strip()
bad = {re.split(r"[:]", l)[0] for l in open("target/whole-tree-errors.txt")}
files = [os.path.join(d, f) for root in ("src/main/java", "stubs", "target/generated-sources/r")
         if os.path.isdir(root) for d, _, fs in os.walk(root) for f in fs
         if f.endswith(".java") and os.path.join(d, f) not in bad]
os.makedirs("target/empty-sourcepath", exist_ok=True)
while True:
    with open("target/compiling-files.txt", "w") as h:
        h.write("\n".join(files))
    out = subprocess.run(["javac", "-nowarn", "-Xmaxerrs", "1000000", "-source", "8", "-target", "8",
                          "-sourcepath", "target/empty-sourcepath", "-cp", cp, "-d", "/tmp/compiling-files",
                          "@target/compiling-files.txt"], capture_output=True, text=True).stderr
    failing = {l.split(":")[0] for l in out.splitlines() if re.match(r"^\S+\.java:\d+: error", l)}
    if not failing:
        break
    files = [f for f in files if f not in failing]
print("\n".join(sorted(f for f in files if not f.startswith("target/"))))
