#!/usr/bin/env python3
"""Lays out the IDE in TARGET/eclipse (run by the build in `package`, after the bundles were copied):
TARGET/eclipse/plugins holds the IDE's jars from Maven Central, TARGET/bundles our jars and the runtime
jars. Wraps the two IDE jars that come without OSGi headers, adds our bundles as unpacked folders and
writes configuration/config.ini. Usage: layout.py TARGET PROJECT_ROOT"""
import glob, os, shutil, sys, zipfile

target, root = (os.path.abspath(a) for a in sys.argv[1:3])
home = os.path.join(target, "eclipse")
plugins = os.path.join(home, "plugins")
jars = os.path.join(target, "bundles")


def packages(paths):
	pk = set()
	for j in paths:
		for n in zipfile.ZipFile(j).namelist():
			if n.endswith(".class") and "/" in n and not n.startswith("META-INF"):
				pk.add(n.rsplit("/", 1)[0].replace("/", "."))
	return sorted(pk)


def header(name, values):
	"""A manifest header, one value a line."""
	return name + ": " + ",\n ".join(values) + "\n"


def fresh(d):
	shutil.rmtree(d, ignore_errors=True)
	os.makedirs(d)
	return d


def wrap(bsn, version, names):
	"""A folder bundle holding jars that Maven Central serves without OSGi headers."""
	d = fresh(os.path.join(plugins, bsn + "_" + version))
	found = [j for n in names for j in glob.glob(os.path.join(plugins, n + "-*.jar"))]
	for j in found:
		shutil.move(j, d)
	inner = [os.path.join(d, os.path.basename(j)) for j in found]
	os.makedirs(os.path.join(d, "META-INF"))
	with open(os.path.join(d, "META-INF", "MANIFEST.MF"), "w") as m:
		m.write("Manifest-Version: 1.0\nBundle-ManifestVersion: 2\nBundle-SymbolicName: %s\nBundle-Version: %s\n" % (bsn, version))
		m.write(header("Bundle-ClassPath", ["."] + [os.path.basename(j) for j in inner]))
		m.write(header("Export-Package", [p + ';version="' + version + '"' for p in packages(inner)]))
		m.write("DynamicImport-Package: *\n\n")


def merge(out, names):
	"""One jar of several (first entry wins; service files are joined)."""
	seen, services = set(), {}
	with zipfile.ZipFile(out, "w", zipfile.ZIP_DEFLATED) as z:
		z.writestr("META-INF/MANIFEST.MF", "Manifest-Version: 1.0\nMulti-Release: true\n")
		for n in names:
			src = zipfile.ZipFile(os.path.join(jars, n + ".jar"))
			for e in src.namelist():
				if e.startswith("META-INF/services/") and not e.endswith("/"):
					services[e] = services.get(e, b"") + src.read(e) + b"\n"
				elif e not in seen and not e.endswith("module-info.class") and e != "META-INF/MANIFEST.MF" \
						and not e.endswith((".SF", ".RSA", ".DSA")):
					seen.add(e)
					z.writestr(src.getinfo(e), src.read(e))
		for e, data in services.items():
			z.writestr(e, data)


def bundle(bsn, module, files, classpath):
	"""Our folder bundle: the module's manifest and files, its jars, and an export of every package in
	them (the stand-ins serve their packages and the runtime to the other bundles)."""
	d = fresh(os.path.join(plugins, bsn))
	for f in files:
		src = os.path.join(root, module, f)
		(shutil.copytree if os.path.isdir(src) else shutil.copy)(src, os.path.join(d, f))
	for name, src in classpath.items():
		os.makedirs(os.path.dirname(os.path.join(d, name)), exist_ok=True)
		if isinstance(src, list):
			merge(os.path.join(d, name), src)
		else:
			shutil.copy(os.path.join(jars, src + ".jar"), os.path.join(d, name))
	if module.startswith("stubs/"):
		with open(os.path.join(d, "META-INF", "MANIFEST.MF"), "a") as m:
			m.write(header("Export-Package", packages([os.path.join(d, n) for n in classpath])) + "\n")
	return d


wrap("org.apache.batik.css", "1.16.0", ["batik-css", "batik-util", "batik-constants", "batik-i18n",
	"batik-shared-resources", "xmlgraphics-commons"])
wrap("org.apache.commons.jxpath", "1.3.0", ["commons-jxpath"])
# JUnit 4 for the JDT JUnit container, which takes org.junit_4*.jar and org.hamcrest.core_1*.jar from these bundles
for n, bsn, v in [("junit", "org.junit", "4.13.2"), ("hamcrest-core", "org.hamcrest.core", "1.3.0")]:
	for j in glob.glob(os.path.join(plugins, n + "-*.jar")):
		os.rename(j, os.path.join(plugins, bsn + "_" + v + "-" + os.path.basename(j)))
	wrap(bsn, v, [bsn + "_" + v])
# an empty p2 bundle list, so that the JUnit container looks among the running bundles without logging its absence
os.makedirs(os.path.join(home, "configuration", "org.eclipse.equinox.simpleconfigurator"), exist_ok=True)
open(os.path.join(home, "configuration", "org.eclipse.equinox.simpleconfigurator", "bundles.info"), "w").close()
for n in ["xml-apis-ext", "animal-sniffer-annotations", "commons-io", "commons-logging"]:
	for j in glob.glob(os.path.join(plugins, n + "-*.jar")):
		os.remove(j)

bundle("com.alveria.proobject.tools.probuilder.tester", "proobject-test-suite", ["META-INF", "plugin.xml", "icons"], {
	"proobject-test-suite.jar": "proobject-test-suite",
	"libs/jmockit-1.8.jar": "jmockit"})
bundle("com.alveria.proobject.studio.core.base", "stubs/studio-core-base", ["META-INF"], {
	"studio-core-base.jar": "studio-core-base",
	"lib/jaxb-api.jar": "jaxb-api",
	"lib/jaxb-libs.jar": ["jaxb-runtime", "txw2", "istack-commons-runtime", "jakarta.activation"],
	"lib/pfm_jaxb_model.jar": "proobject-runtime",
	"lib/common-util.jar": ["guava", "failureaccess"]})
probuilder = bundle("com.alveria.proobject.studio.probuilder", "stubs/studio-probuilder", ["META-INF", "plugin.xml"], {
	"studio-probuilder.jar": "studio-probuilder"})
os.makedirs(os.path.join(probuilder, "modules"))

# The configuration: every bundle in plugins/, started as the recipe starts them.
start = {"org.eclipse.equinox.common-": "@2:start", "org.apache.felix.scr-": "@2:start",
	"org.eclipse.equinox.event-": "@2:start", "org.eclipse.core.runtime-": "@start"}
entries = []
for n in sorted(os.listdir(plugins)):
	if n.startswith(("org.eclipse.osgi-", "org.eclipse.equinox.launcher-")):
		continue
	p = os.path.join(plugins, n) + ("/" if os.path.isdir(os.path.join(plugins, n)) else "")
	entries.append("reference:file:" + p + next((s for k, s in start.items() if n.startswith(k)), ""))
os.makedirs(os.path.join(home, "configuration"), exist_ok=True)
with open(os.path.join(home, "configuration", "config.ini"), "w") as c:
	c.write("osgi.framework=file:" + glob.glob(os.path.join(plugins, "org.eclipse.osgi-*.jar"))[0] + "\n")
	c.write("osgi.bundles=" + ",".join(entries) + "\n")
	c.write("osgi.bundles.defaultStartLevel=4\n")
