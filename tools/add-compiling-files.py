#!/usr/bin/env python3
"""Adds to pom.xml's BUILD-LIST every Java file that tools/compiling-files.py lists and that no
include of the list covers yet, and prints each one added. Run tools/whole-tree-check.sh first."""
import os, re, subprocess, sys

os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), ".."))
MARK = "<!-- BUILD-LIST: folders and files in the build -->\n"


def pattern(include):
    out, i = "", 0
    while i < len(include):
        if include.startswith("**/", i):
            out, i = out + "(?:.*/)?", i + 3
        elif include.startswith("**", i):
            out, i = out + ".*", i + 2
        elif include[i] == "*":
            out, i = out + "[^/]*", i + 1
        else:
            out, i = out + re.escape(include[i]), i + 1
    return re.compile("^" + out + "$")


pom = open("pom.xml").read()
start = pom.index(MARK) + len(MARK)
end = pom.index("</includes>", start)
includes = set(re.findall(r"<include>([^<]+)</include>", pom[start:end]))
covered = [pattern(i) for i in includes | {"**/R.java"}]
listed = subprocess.run([sys.executable, "tools/compiling-files.py"], capture_output=True, text=True,
                        check=True).stdout.split()
added = []
for path in listed:
    rel = re.sub(r"^(src/main/java|stubs)/", "", path)
    if not any(p.match(rel) for p in covered):
        added.append(rel)
lines = "".join("                <include>%s</include>\n" % i for i in sorted(includes | set(added)))
open("pom.xml", "w").write(pom[:start] + lines + "              " + pom[end:])
print("\n".join(added))
