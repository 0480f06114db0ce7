#!/usr/bin/env python3
"""Makes the libraries' resources (target/libs/res, laid out by build/libs) readable by Debian's aapt,
which is older than the tools they were written for: an <id> tag becomes <item type="id">, an
attribute named twice in one declare-styleable is kept once, an android: attribute is not given a
format again, and a layout's forward @id/ reference becomes @+id/."""
import glob, re, sys

for path in glob.glob(sys.argv[1] + "/*/res/values*/*.xml"):
    text = open(path, encoding="utf-8").read()
    new = re.sub(r"<id name=", '<item type="id" name=', text)
    new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', new)

    def dedupe(m):
        seen = set()
        def one(a):
            name = re.match(r'<attr\s+name="([^"]+)"', a.group(0)).group(1)
            if name in seen:
                return ""
            seen.add(name)
            return a.group(0)
        return re.sub(r'<attr\s+name="[^"]+"\s*(?:/>|format="[^"]*"\s*/>)', one, m.group(0))

    new = re.sub(r"<declare-styleable[^>]*>.*?</declare-styleable>", dedupe, new, flags=re.S)
    if new != text:
        open(path, "w", encoding="utf-8").write(new)

for path in glob.glob(sys.argv[1] + "/*/res/layout*/*.xml"):
    text = open(path, encoding="utf-8").read()
    new = text.replace('"@id/', '"@+id/')
    if new != text:
        open(path, "w", encoding="utf-8").write(new)
