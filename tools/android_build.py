#!/usr/bin/env python3
"""The Android steps of the Maven build, run at generate-sources.

1. Unpacks each AAR that Maven copied (Maven puts no AAR on a class path): the classes of its
   classes.jar and libs/*.jar go into the classes folder, its manifest and res into AAR_DIR/<name>.
2. Writes src/main/res/values/public.xml: each resource that src/main/res defines and that an R
   class of the first commit (src/main/java/**/R.java) names keeps that class's id.
3. Runs Debian's aapt: packs src/main/res with every AAR's res, and src/main/assets, into one resources.ap_, which
   Robolectric reads, and writes R for the app, for the packages the code imports whose R the first
   commit lacks, and for each AAR's own package.

usage: android_build.py BASEDIR AAR_FILES AAR_DIR CLASSES R_DIR APK FRAMEWORK_RES PACKAGES
"""
import io, os, re, shutil, subprocess, sys, zipfile

base, aar_files, aar_dir, classes, r_dir, apk, framework, packages = sys.argv[1:9]


def unpack_jar(data):
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for entry in jar.infolist():
            if entry.is_dir() or entry.filename.startswith("META-INF/"):
                continue
            target = os.path.join(classes, entry.filename)
            if not os.path.exists(target):
                os.makedirs(os.path.dirname(target), exist_ok=True)
                with open(target, "wb") as out:
                    out.write(jar.read(entry))


res_args, extra = ["-S", os.path.join(base, "src/main/res")], [p for p in packages.split(":") if p]
for aar in sorted(os.listdir(aar_files)):
    name = aar[:-len(".aar")]
    folder = os.path.join(aar_dir, name)
    shutil.rmtree(folder, ignore_errors=True)
    with zipfile.ZipFile(os.path.join(aar_files, aar)) as z:
        for entry in z.namelist():
            if entry == "classes.jar" or re.match(r"libs/[^/]+\.jar$", entry):
                unpack_jar(z.read(entry))
            elif entry == "AndroidManifest.xml" or entry.startswith("res/"):
                z.extract(entry, folder)
    res = os.path.join(folder, "res")
    if os.path.isdir(res) and os.listdir(res):
        manifest = open(os.path.join(folder, "AndroidManifest.xml"), encoding="utf-8").read()
        res_args += ["-S", res]
        extra.append(re.search(r'package="([^"]+)"', manifest).group(1))



def r_class_ids():
    """{(type, name): id} from the hand-written R classes, fields and static blocks alike."""
    ids = {}
    for d, _, fs in os.walk(os.path.join(base, "src/main/java")):
        if "R.java" not in fs:
            continue
        text = open(os.path.join(d, "R.java"), encoding="utf-8").read()
        text = re.sub(r"/\*.*?\*/|//[^\n]*", "", text, flags=re.S)
        for m in re.finditer(r"\bclass (\w+)\s*\{", text):
            if m.group(1) in ("R", "styleable"):
                continue
            depth, end = 1, m.end()
            while depth:
                end = text.find("}", end) + 1
                depth = text.count("{", m.start(), end) - text.count("}", m.start(), end)
            for name, value in re.findall(r"(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;", text[m.end():end]):
                ids[(m.group(1), name)] = int(value, 0)
    return ids


VALUE_TYPES = {"string": "string", "color": "color", "dimen": "dimen", "bool": "bool", "integer": "integer",
               "style": "style", "attr": "attr", "array": "array", "string-array": "array",
               "integer-array": "array", "plurals": "plurals", "drawable": "drawable", "fraction": "fraction"}


def defined_resources(res_dirs):
    found = set()
    for res in res_dirs:
        for folder in os.listdir(res):
            kind = folder.split("-")[0]
            for f in os.listdir(os.path.join(res, folder)):
                path = os.path.join(res, folder, f)
                if kind != "values":
                    found.add((kind, f.split(".")[0]))
                if f.endswith(".xml"):
                    text = open(path, encoding="utf-8", errors="replace").read()
                    found.update(("id", i) for i in re.findall(r'@\+id/(\w+)', text))
                    if kind == "values":
                        for tag, attrs in re.findall(r"<([\w-]+)\s([^>]*?)/?>", text):
                            name = re.search(r'\bname="([\w.]+)"', attrs)
                            if not name:
                                continue
                            typ = re.search(r'\btype="(\w+)"', attrs)
                            kind2 = typ.group(1) if tag == "item" and typ else VALUE_TYPES.get(tag)
                            if kind2 == "attr" and tag == "attr" and "format=" not in attrs:
                                continue
                            if kind2:
                                found.add((kind2, name.group(1).replace(".", "_")))
    return found


ids = r_class_ids()
# aapt takes public ids only for what the first -S folder defines, not for what the AARs add.
defined = defined_resources([os.path.join(base, "src/main/res")])
pinned = sorted((v, t, n) for (t, n), v in ids.items() if (t, n) in defined)
public = os.path.join(base, "src/main/res/values/public.xml")
with open(public, "w", encoding="utf-8") as h:
    h.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Written by tools/android_build.py: the ids that'
            ' the first commit\'s R classes give. -->\n<resources>\n')
    for v, t, n in pinned:
        h.write('    <public type="%s" name="%s" id="0x%08x" />\n' % (t, n, v))
    h.write("</resources>\n")

os.makedirs(r_dir, exist_ok=True)
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
       "-M", os.path.join(base, "src/main/AndroidManifest.xml"), "-I", framework,
       "-J", r_dir, "-F", apk, "--extra-packages", ":".join(extra)] + res_args
assets = os.path.join(base, "src/main/assets")
if os.path.isdir(assets):
    cmd += ["-A", assets]
sys.exit(subprocess.call(cmd))
