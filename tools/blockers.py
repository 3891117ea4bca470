#!/usr/bin/env python3
"""Lists what keeps the given files out of the build: follows the imports (and same-package names)
of each given file through every file not on target/compiling-files.txt, and prints the files of
that closure that have errors of their own in the whole-tree check, with their error counts. Run
tools/whole-tree-check.sh and tools/compiling-files.py first.
usage: tools/blockers.py src/main/java/a/B.java ...
"""
import os, re, sys

os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), ".."))
roots = ("src/main/java", "stubs")
compiling = set(open("target/compiling-files.txt").read().split())
errors = {}
for l in open("target/whole-tree-errors.txt"):
    f = re.split(r"[:]", l)[0]
    errors[f] = errors.get(f, 0) + 1

def locate(qualified):
    for r in roots:
        for ext in (".java", ".kt"):
            p = os.path.join(r, qualified.replace(".", "/") + ext)
            if os.path.exists(p):
                return p
    return None

def deps(path):
    text = open(path, encoding="utf-8", errors="replace").read()
    out = set()
    for imp in re.findall(r"^import\s+(?:static\s+)?([\w.]+)", text, re.M):
        parts = imp.split(".")
        for n in range(len(parts), 1, -1):
            p = locate(".".join(parts[:n]))
            if p:
                out.add(p)
                break
    d = os.path.dirname(path)
    for f in os.listdir(d):
        name = os.path.splitext(f)[0]
        if f.endswith((".java", ".kt")) and re.search(r"\b%s\b" % re.escape(name), text):
            out.add(os.path.join(d, f))
    return out

todo = list(sys.argv[1:])
seen = set()
while todo:
    p = todo.pop()
    if p in seen or p in compiling:
        continue
    seen.add(p)
    todo.extend(deps(p))
for p in sorted((p for p in seen if p in errors), key=lambda p: -errors[p]):
    print(errors[p], p)
print("closure: %d files out of the build, %d with errors of their own" % (len(seen), sum(p in errors for p in seen)))
