#!/usr/bin/env python3
"""Checks src/main/res/layout against the code that inflates, finds and binds its views.

Run after a build (it reads the class hierarchy from target/classes and the android-all jar):
    python3 tools/layout-check.py
It prints one line a fault and ends with the count:
- class:   a view whose class is not the one the code casts it to or binds it as
           (findViewById casts, typed fields and locals, butterknife *_ViewBinding,
           kotlinx synthetic stubs, Kotlin findViewById<T> / as T);
- missing: an id that the code finds and no layout holds, or that a class finds in the one
           layout it (or a subclass) inflates while that layout lacks it;
- outside: a view the code finds inside another found view (a.findViewById) that lies outside it;
- empty:   a TextView/Button with no text or hint that the code never sets, an EditText without
           a hint, an ImageView with no src or background that the code never sets;
- size:    a view that takes no room: a plain View or an empty container with wrap_content,
           an ImageView wrap_content on a colour, 0dp without a weight.
"""
import glob
import os
import re
import struct
import sys
import zipfile
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
A = '{http://schemas.android.com/apk/res/android}'
ANDROID_ALL = glob.glob(os.path.expanduser(
    '~/.m2/repository/org/robolectric/android-all/*/android-all-*.jar'))

# ---- class hierarchy, read from class files ----
supers = {}


def read_class(data):
    if data[:4] != b'\xca\xfe\xba\xbe':
        return None
    n = struct.unpack('>H', data[8:10])[0]
    pos, i, utf, cls = 10, 1, {}, {}
    while i < n:
        tag = data[pos]
        if tag == 1:
            ln = struct.unpack('>H', data[pos + 1:pos + 3])[0]
            utf[i] = data[pos + 3:pos + 3 + ln].decode('utf-8', 'replace')
            pos += 3 + ln
        elif tag == 7:
            cls[i] = struct.unpack('>H', data[pos + 1:pos + 3])[0]
            pos += 3
        elif tag in (8, 16, 19, 20):
            pos += 3
        elif tag == 15:
            pos += 4
        elif tag in (3, 4, 9, 10, 11, 12, 17, 18):
            pos += 5
        elif tag in (5, 6):
            pos += 9
            i += 1
        else:
            return None
        i += 1
    this, sup, nint = struct.unpack('>HHH', data[pos + 2:pos + 8])
    name = lambda k: utf[cls[k]].replace('/', '.').replace('$', '.')
    ifs = [name(struct.unpack('>H', data[pos + 8 + 2 * j:pos + 10 + 2 * j])[0]) for j in range(nint)]
    return name(this), ([name(sup)] if sup else []) + ifs


def load_hierarchy():
    for jar in ANDROID_ALL[:1]:
        with zipfile.ZipFile(jar) as z:
            for n in z.namelist():
                if n.endswith('.class') and (n.startswith('android/view/') or n.startswith('android/widget/')
                                             or n.startswith('android/webkit/') or n.startswith('android/app/')
                                             or n.startswith('android/inputmethodservice/') or n.startswith('android/opengl/')
                                             or n.startswith('android/media/') or n.startswith('android/gesture/')):
                    r = read_class(z.read(n))
                    if r:
                        supers[r[0]] = r[1]
    for path in glob.glob(os.path.join(ROOT, 'target/classes/**/*.class'), recursive=True):
        with open(path, 'rb') as f:
            r = read_class(f.read())
        if r:
            supers[r[0]] = r[1]


def ancestry(cls):
    seen, todo = [], [cls]
    while todo:
        c = todo.pop()
        if c in seen:
            continue
        seen.append(c)
        todo.extend(supers.get(c, []))
    return seen


def simple(c):
    return c.rsplit('.', 1)[-1]


def is_a(cls, simple_name):
    return simple_name in {simple(c) for c in ancestry(cls)}


# ---- layouts ----
PLAIN = {'View': 'android.view.View', 'ViewStub': 'android.view.ViewStub', 'SurfaceView': 'android.view.SurfaceView',
         'TextureView': 'android.view.TextureView', 'WebView': 'android.webkit.WebView'}


def view_class(el):
    tag = el.tag
    if tag == 'view':
        tag = el.get('class')
    if '.' in tag:
        return tag
    return PLAIN.get(tag, 'android.widget.' + tag)


def rid(v):
    m = re.match(r'@\+?id/(\w+)', v or '')
    return m.group(1) if m else None


layouts = {}  # name -> root element
PARENT = {}


def load_layouts():
    for path in sorted(glob.glob(os.path.join(ROOT, 'src/main/res/layout/*.xml'))):
        root = ET.parse(path).getroot()
        for el in root.iter():
            for ch in el:
                PARENT[ch] = el
        layouts[os.path.basename(path)[:-4]] = root


def views(name, seen=()):
    """(element, layout it stands in) for every view of a layout, includes expanded."""
    root = layouts.get(name)
    if root is None or name in seen:
        return
    for el in root.iter():
        if el.tag == 'include':
            inner = re.match(r'@layout/(\w+)', el.get('layout', ''))
            if inner:
                yield from views(inner.group(1), seen + (name,))
        elif el.tag == 'ViewStub':
            yield el, name
            inner = re.match(r'@layout/(\w+)', el.get(A + 'layout', ''))
            if inner:
                yield from views(inner.group(1), seen + (name,))
        elif el.tag not in ('merge', 'requestFocus', 'tag'):
            yield el, name


def ids_of(name):
    out = {}
    for el, ln in views(name):
        i = rid(el.get(A + 'id'))
        if i:
            out.setdefault(i, []).append((el, ln))
    # an include's own id names the included root
    for el in (layouts[name].iter() if name in layouts else []):
        if el.tag == 'include' and rid(el.get(A + 'id')):
            inner = re.match(r'@layout/(\w+)', el.get('layout', ''))
            if inner and inner.group(1) in layouts and layouts[inner.group(1)].tag != 'merge':
                out.setdefault(rid(el.get(A + 'id')), []).append((layouts[inner.group(1)], inner.group(1)))
    return out


# ---- code ----
files = {}


def load_code():
    for base in ('src/main/java', 'stubs'):
        for ext in ('java', 'kt'):
            for path in glob.glob(os.path.join(ROOT, base, '**/*.' + ext), recursive=True):
                with open(path, encoding='utf-8', errors='replace') as f:
                    files[path] = f.read()


RID = r'[\w.]*R\.id\.(\w+)'
# views a class finds and uses only when others are there, so a layout may leave them out
OPTIONAL = {
    'channel_info_name_tx': 'KgPlaySquareCardViewImplSimplify1 fills it only when user_layout and channel_layout are there',
}
ROOTS = (None, 'this', 'rootView', 'mRootView', 'mView', 'view', 'getView()', 'requireView()', 'contentView',
         'mContentView', 'root', 'mRoot')


CHAIN = r'(?:\w+(?:\([^()]*\))?\s*(?:\?|!!)?\.\s*)*'
AS = r'(?:\s+as\??\s+[\w.]+\??)?'  # a Kotlin cast after a finder call
MODS = r'(?:(?:private|protected|public|static|final|transient)\s+)*'


def declared(name, src):
    d = re.search(r'(?m)^\s*' + MODS + r'([A-Z][\w.]*)(?:<[^=;()]*>)?\s+' + name + r'\s*[;=]', src) or \
        re.search(r'\b(?:var|val)\s+' + name + r'\s*:\s*([\w.]+)', src)
    return d.group(1) if d else None


def binding_target(path):
    """the source file of the class a butterknife *_ViewBinding binds (an inner class's outer file)"""
    return re.sub(r'\$\w*', '', path[:-len('_ViewBinding.java')]) + '.java'


def bindings(path, src):
    """(id, class simple name or None, variable name or None) the file finds or binds."""
    out = []
    src = re.sub(r'\bandroid\.R\.id\.', 'android_R_id_', src)
    for m in re.finditer(r'\(\s*([A-Z][\w.]*)\s*\)\s*' + CHAIN + r'findViewById\(\s*' + RID + r'\s*\)', src):
        out.append((m.group(2), simple(m.group(1)), None))
    for m in re.finditer(r'(?m)^\s*(?:final\s+)?([A-Z][\w.]*)(?:<[^=;()]*>)?\s+(\w+)\s*=\s*(?:\(\s*[\w.]+\s*\))?\s*' + CHAIN + r'findViewById\(\s*' + RID, src):
        out.append((m.group(3), simple(m.group(1)), m.group(2)))
    for m in re.finditer(r'(?:this\.)?(\w+)\s*=\s*(?:\(\s*([\w.]+)\s*\))?\s*' + CHAIN + r'findViewById(?:<([\w.]+)>)?\(\s*' + RID + r'\s*\)(?:\s+as\??\s+([\w.]+))?', src):
        name, cast, gen, i, kas = m.groups()
        typ = cast or gen or kas or declared(name, src)
        out.append((i, simple(typ) if typ else None, name))
    for m in re.finditer(r'\b(?:val|var)\s+(\w+)\s*:\s*([\w.]+)\??\s*=\s*' + CHAIN + r'findViewById\(\s*' + RID, src):
        out.append((m.group(3), simple(m.group(2)), m.group(1)))
    for m in re.finditer(r'findViewById<([\w.]+)>\(\s*' + RID, src):
        out.append((m.group(2), simple(m.group(1)), None))
    for m in re.finditer(r'findViewById\(\s*' + RID + r'\s*\)\s*as\??\s+([\w.]+)', src):
        out.append((m.group(1), simple(m.group(2)), None))
    for m in re.finditer(r'target\.(\w+)\s*=\s*Utils\.find\w*AsType\(\s*\w+\s*,\s*' + RID + r'\s*,[^;]*?,\s*([\w.]+)\.class', src):
        out.append((m.group(2), simple(m.group(3)), m.group(1)))
    for m in re.finditer(r'@BindView\(\s*' + RID + r'\s*\)\s*(?:@\w+\s+)*' + MODS + r'([\w.]+)(?:<[^>]*>)?\s+(\w+)', src):
        out.append((m.group(1), simple(m.group(2)), m.group(3)))
    for m in re.finditer(r'val\s+[\w.]+\.(\w+)\s*:\s*([\w.]+)\??\s+get\(\)\s*=\s*[^\n]*?' + RID, src):
        out.append((m.group(3), simple(m.group(2)), m.group(1)))
    for m in re.finditer(r'findViewById\(\s*' + RID + r'\s*\)', src):
        out.append((m.group(1), None, None))
    return out


def is_set(names, ids, srcs, what):
    for src in srcs:
        for i in ids:
            if re.search(r'R\.id\.' + i + r'\s*\)' + AS + r'\s*\)?\s*(?:\?|!!)?\.\s*(?:' + what + r'|text\s*=|hint\s*=|visibility\s*=|(?:run|apply|let|also)\s*\{)', src) or \
                    re.search(r'\.(?:setTextViewText|setImageViewResource|setImageViewBitmap|setViewVisibility)\(\s*[\w.]*R\.id\.' + i + r'\b', src) or \
                    re.search(r'[(,]\s*' + CHAIN + r'\w+(?:<[\w.]+>)?\(\s*[\w.]*R\.id\.' + i + r'\s*\)' + AS + r'\s*[,)]', src) or \
                    re.search(r'(?:\[\]\s*\{|arrayOf\(|intArrayOf\()[^;]*?R\.id\.' + i + r'\b', src) or \
                    re.search(r'\.(?:' + what + r')\(\s*[\w.]*R\.id\.' + i + r'\b', src):
                return True
        for n in names:
            if re.search(r'\b' + n + r'\s*(?:\?|!!)?\.\s*(?:' + what + r')', src) or \
                    re.search(r'[(,]\s*(?:[\w.]+\.)?(?<!id\.)' + n + r'\s*[,)]', src) or \
                    re.search(r'\b' + n + r'\s*(?:\?|!!)?\.\s*(?:text|hint|visibility)\s*=', src) or \
                    re.search(r'\b' + n + r'\s*(?:\?|!!)?\.\s*(?:apply|let|run|also)\s*\{', src):
                return True
    return False


def main():
    load_hierarchy()
    load_layouts()
    load_code()
    faults = []
    by_simple = {}
    for path, src in files.items():
        by_simple.setdefault(os.path.basename(path).rsplit('.', 1)[0], []).append(path)
    parent_of = {}
    for path, src in files.items():
        m = re.search(r'class\s+(\w+)(?:<[^{]*?>)?\s+extends\s+([\w.]+)', src) or \
            re.search(r'class\s+(\w+)[^{:]*:\s*([\w.]+)\s*[(<]', src)
        if m:
            parent_of[path] = [p for p in by_simple.get(simple(m.group(2)), []) if p != path]
    children = {}
    for c, ps in parent_of.items():
        for p in ps:
            children.setdefault(p, []).append(c)

    def family(path):
        fam, todo = [], [path]
        while todo:
            p = todo.pop()
            if p not in fam:
                fam.append(p)
                todo.extend(children.get(p, []))
        todo = list(parent_of.get(path, []))
        while todo:
            p = todo.pop()
            if p not in fam:
                fam.append(p)
                todo.extend(parent_of.get(p, []))
        return fam

    def own_layouts(path, every=False):
        src = files[path]
        m = re.search(r'synthetic\.main\.(\w+)', path.replace('/', '.'))
        if m and 'kotlinx' in path:
            return {m.group(1)}
        if path.endswith('_ViewBinding.java'):
            src = files.get(binding_target(path), '')
        local = set(m.group(2) for m in re.finditer(r'\b(\w+)\s*=\s*[^;\n]*?inflate\(\s*[\w.]*R\.layout\.(\w+)', src)
                    if m.group(1) not in ROOTS and not every)
        return {l for l in re.findall(r'R\.layout\.(\w+)', src) if l in layouts and l not in local}

    all_ids = {}
    for ln in layouts:
        for i, occ in ids_of(ln).items():
            all_ids.setdefault(i, []).extend(occ)
    value_ids = set()
    for v in glob.glob(os.path.join(ROOT, 'src/main/res/values/*.xml')):
        value_ids |= set(re.findall(r'<item[^>]*name="(\w+)"[^>]*type="id"|<item[^>]*type="id"[^>]*name="(\w+)"', open(v).read()) and
                         [a or b for a, b in re.findall(r'<item[^>]*name="(\w+)"[^>]*type="id"|<item[^>]*type="id"[^>]*name="(\w+)"', open(v).read())])

    names_of = {}  # (layout, id) -> variable names; srcs
    srcs_of = {}
    reported = set()

    def report(line):
        if line not in reported:
            reported.add(line)
            faults.append(line)

    for path, src in files.items():
        b = bindings(path, src)
        if not b:
            continue
        rel = os.path.relpath(path, ROOT)
        fam = family(path)
        mine = own_layouts(path)
        cands = set(mine)
        for p in fam:
            cands |= own_layouts(p)
        related_srcs = [files[p] for p in fam]
        if path.endswith('_ViewBinding.java'):
            related_srcs.append(files.get(binding_target(path), ''))
        for i, typ, var in b:
            occ = [o for ln in cands for o in ids_of(ln).get(i, [])]
            if not occ:
                if i not in all_ids and i not in value_ids and not re.search(r'\bsetId\(', src):
                    report('missing: %s finds R.id.%s, which no layout holds' % (rel, i))
                occ_any = all_ids.get(i, [])
                if typ and occ_any and not any(is_a(view_class(e), typ) for e, _ in occ_any):
                    for e, ln in occ_any:
                        report('class: %s.xml %s is %s; %s takes it as %s' % (ln, i, simple(view_class(e)), rel, typ))
                for e, ln in occ_any:
                    names_of.setdefault((ln, i), set()).update([var or i])
                    srcs_of.setdefault((ln, i), []).extend(related_srcs)
                continue
            for e, ln in occ:
                names_of.setdefault((ln, i), set()).update([var or i])
                srcs_of.setdefault((ln, i), []).extend(related_srcs)
                if typ and typ not in ('T', 'V') and not is_a(view_class(e), typ):
                    report('class: %s.xml %s is %s; %s takes it as %s' % (ln, i, simple(view_class(e)), rel, typ))
        # ids a class finds under its own root, in the one layout it (or each subclass) inflates,
        # and ids it finds under a view it inflated itself, in that layout
        own_root, by_layout = set(), {}
        if path.endswith('_ViewBinding.java') or 'kotlinx' in path:
            own_root = {i for i, t, v in b} if 'findOptionalView' not in src else set()
        else:
            for m in re.finditer(r'(?:(\w+(?:\(\))?)\s*(?:\?|!!)?\.\s*)?findViewById(?:<[\w.]+>)?\(\s*' + RID + r'\s*\)', src):
                recv, i = m.group(1), m.group(2)
                if re.search(r'(?:if\s*\(|!=\s*null|\?\.)', src[max(0, m.start() - 60):m.start()] + src[m.end():m.end() + 30]):
                    continue
                # the nearest earlier assignment (or parameter) of the receiver tells which view it is
                last = None
                if recv and recv.isidentifier():
                    for d in re.finditer(r'(?:\b' + recv + r'\s*=(?!=)\s*([^;\n]*)|\bView\s+' + recv + r'\s*[,)]|(\b(?:val|var)\s+' + recv + r'\s*:\s*View\b))', src[:m.start()]):
                        last = d
                if last is not None and last.group(2):
                    continue  # a Kotlin holder's view, handed in
                grown = re.search(r'inflate\(\s*[\w.]*R\.layout\.(\w+)', last.group(1) or '') if last else None
                if grown:
                    if grown.group(1) in layouts:
                        by_layout.setdefault(frozenset([grown.group(1)]), set()).add(i)
                elif recv in ROOTS:
                    own_root.add(i)
            own_root = {i for i in own_root
                        if not re.search(r'(\w+)\s*=\s*[^;]*findViewById\(\s*[\w.]*R\.id\.' + i + r'\s*\)[^;]*;\s*if\s*\(\s*(?:\1\s*!=\s*null|null\s*!=\s*\1)', src)}
        targets = []
        if len(mine) == 1:
            targets.append(next(iter(mine)))
        todo, subs = (list(children.get(path, [])) if len(mine) <= 1 else []), []
        while todo:
            c = todo.pop()
            if c not in subs:
                subs.append(c)
                todo.extend(children.get(c, []))
        for c in subs:
            m = re.search(r'(?:getLayoutResId|getLayoutResourceId|getLayoutId|getContentViewId|getLayoutRes)\w*\(\)\s*(?::\s*Int\s*)?\{\s*return\s+[\w.]*R\.layout\.(\w+)', files[c])
            if m and m.group(1) in layouts and len(own_layouts(c)) == 1:
                targets.append(m.group(1))
        anc, todo = [], list(parent_of.get(path, []))
        while todo:
            p = todo.pop()
            if p not in anc:
                anc.append(p)
                todo.extend(parent_of.get(p, []))
        base = set()
        for p in anc:
            for ln in own_layouts(p, True):
                base |= set(ids_of(ln))
        fam_src = '\n'.join(files[p] for p in fam)
        checked = {i for i, t, v in b if v and re.search(r'(?:\b' + v + r'\s*[!=]=\s*null|\bnull\s*[!=]=\s*' + v + r'\b)', fam_src)}
        own_root -= base | checked | set(OPTIONAL)
        checks = [(frozenset([ln]), own_root) for ln in targets] + list(by_layout.items())
        for lns, ids in checks:
            have = set()
            for ln in lns:
                have |= set(ids_of(ln))
            for i in sorted(ids):
                if lns and i not in have and i in all_ids:
                    report('missing: %s.xml lacks %s, which %s finds' % ('/'.join(sorted(lns)), i, rel))
        # a.findViewById(R.id.y) with a bound to R.id.z: y lies inside z
        var_id = {v: i for i, t, v in b if v}
        for m in re.finditer(r'\b(\w+)\s*\.\s*findViewById(?:<[\w.]+>)?\(\s*' + RID, src):
            outer = var_id.get(m.group(1))
            inner = m.group(2)
            if not outer or outer == inner:
                continue
            for ln in cands:
                ids = ids_of(ln)
                if outer in ids and inner in ids:
                    for oe, _ in ids[outer]:
                        if not any(ie in list(oe.iter()) for ie, _ in ids[inner]):
                            report('outside: %s.xml %s lies outside %s, where %s looks for it' % (ln, inner, outer, rel))

    mentions = {}
    for path, src in files.items():
        for i in set(re.findall(r'R\.id\.(\w+)', src)):
            mentions.setdefault(i, []).append(src)
    # files that use a layout's views through kotlinx synthetic properties
    synth = {}
    for path, src in files.items():
        for l in set(re.findall(r'import\s+kotlinx\.android\.synthetic\.main\.(\w+)', src)):
            synth.setdefault(l, []).append(src)
    # empty and zero-size views; a container is filled by adding views or a fragment to it
    fill = r'addView|removeAllViews|setAdapter|add|replace'
    for ln, root in layouts.items():
        for el in root.iter():
            if el.tag in ('merge', 'include', 'requestFocus', 'fragment', 'tag', 'ViewStub'):
                continue
            cls = view_class(el)
            if cls not in supers and not cls.startswith('android.'):
                continue
            hidden, a = False, el
            while a is not None:
                ai = rid(a.get(A + 'id'))
                if a.get(A + 'visibility') in ('gone', 'invisible') and not (ai and is_set(names_of.get((ln, ai), set()), [ai],
                                                                          srcs_of.get((ln, ai), []), r'setVisibility')):
                    hidden = True
                a = PARENT.get(a)
            if hidden:
                continue  # gone, and the code never shows it
            i = rid(el.get(A + 'id'))
            gone = el.get(A + 'visibility') == 'gone'
            names = names_of.get((ln, i), set()) if i else set()
            srcs = (srcs_of.get((ln, i), []) + mentions.get(i, []) + synth.get(ln, [])) if i else []
            where = '%s.xml %s' % (ln, i or '<%s> under %s' % (el.tag, rid(PARENT[el].get(A + 'id') if el in PARENT else None) or 'root'))
            if el is root and not i:
                continue  # a row's root: the holder that inflates it fills it
            own_text = cls in supers and not cls.startswith('android.') and \
                any('setText(' in files[p] for p in by_simple.get(simple(cls), []))
            if is_a(cls, 'TextView') and not is_a(cls, 'CompoundButton') and not own_text:
                if is_a(cls, 'EditText'):
                    if not el.get(A + 'hint') and not is_set(names, [i] if i else [], srcs, 'setHint'):
                        report('empty: %s (%s) has no hint' % (where, simple(cls)))
                elif not el.get(A + 'text') and not el.get(A + 'hint') and not (gone and not names) and \
                        not (el.get(A + 'background') and 'wrap_content' not in (el.get(A + 'layout_width'), el.get(A + 'layout_height'))) and \
                        not is_set(names, [i] if i else [], srcs, r'setText|setHint|append|setCompoundDrawables\w*'):
                    report('empty: %s (%s) has no text and the code sets none' % (where, simple(cls)))
            if is_a(cls, 'ImageView') and not (el.get(A + 'src') or el.get('{http://schemas.android.com/apk/res-auto}srcCompat')
                                               or el.get(A + 'background')) and not (gone and not names) and \
                    not is_set(names, [i] if i else [], srcs, r'setImage\w*|setBackground\w*'):
                report('empty: %s (%s) has no image and the code sets none' % (where, simple(cls)))
            w, h = el.get(A + 'layout_width'), el.get(A + 'layout_height')
            parent = PARENT.get(el)
            pcls = view_class(parent) if parent is not None and parent.tag not in ('merge',) else ''
            if gone and not names:
                continue
            for dim, val in (('width', w), ('height', h)):
                if val in ('0dp', '0px', '0dip') and el.get(A + 'layout_weight') is None and not is_a(pcls, 'ConstraintLayout') \
                        and not (parent is not None and parent.tag == 'TableRow') \
                        and not is_set(names, [i] if i else [], srcs, r'setLayoutParams|getLayoutParams'):
                    report('size: %s has a %s of 0 and no weight' % (where, dim))
                if val == 'wrap_content' and el.get(A + 'min' + dim.capitalize()) is None:
                    if cls == 'android.view.View':
                        report('size: %s is a plain View with wrap_content %s' % (where, dim))
                    elif is_a(cls, 'ViewGroup') and len(list(el)) == 0 and cls.startswith('android.widget.') and \
                            not is_set(names, [i] if i else [], (srcs_of.get((ln, i), []) + synth.get(ln, [])) if i else [], fill) and \
                            not is_set([], [i] if i else [], mentions.get(i, []), fill):
                        report('size: %s is an empty %s with wrap_content %s' % (where, simple(cls), dim))
                    elif is_a(cls, 'ImageView') and re.match(r'@(color|android:color)/|#', el.get(A + 'src') or '') \
                            and not is_set(names, [i] if i else [], srcs, r'setImage\w*'):
                        report('size: %s shows a colour with wrap_content %s' % (where, dim))
    for f in sorted(faults):
        print(f)
    print('%d faults' % len(faults))
    return 1 if faults else 0


if __name__ == '__main__':
    sys.exit(main())
