// Runs in `initialize` (gmavenplus). 1) unpack every resolved AAR to target/aar/<g>_<a>, 2) make Maven treat the
// artifact as its classes.jar (compile + test classpath), 3) sanitize AAR res for Debian's API-29 framework-res,
// 4) run aapt -> full R.java for the app + stub R per AAR package + resources apk, 5) write test_config.properties.
import java.util.zip.ZipFile
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.apache.maven.model.Resource

def FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
def FRAMEWORK_API = 29
def base = project.basedir
def target = new File(project.build.directory)
def aarRoot = new File(target, 'aar')
def appPkg = project.properties['android.package']

// 0) stage src/main/java less the pom's build.excludes (Ant patterns) into target/src-main, the compile source root
def srcJava = new File(base, 'src/main/java')
def staged = new File(target, 'src-main'); staged.deleteDir(); staged.mkdirs()
def excludes = (session.userProperties['build.excludes'] ?: project.properties['build.excludes'] ?: '').split('[,\\s]+').findAll { it }.collect { pat ->
  ~('^' + pat.replace('.', '\\.').replace('**/', '\u0001').replace('**', '\u0002').replace('*', '[^/]*')
        .replace('\u0001', '(.*/)?').replace('\u0002', '.*') + '$') }
srcJava.eachFileRecurse { f ->
  if (!f.isFile()) return
  def rel = srcJava.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/' as char)
  if (excludes.any { rel ==~ it }) return
  def o = new File(staged, rel); o.parentFile.mkdirs(); o.bytes = f.bytes
}
def stubs = new File(base, 'stubs')
if (stubs.isDirectory()) project.addCompileSourceRoot(stubs.path)

// android:attr names known to Debian's framework-res (API 29); newer ones (lStar, ...) are stripped from AAR res
def fwAttrs = new HashSet()
def dump = new ProcessBuilder('aapt', 'dump', 'resources', FRAMEWORK).redirectErrorStream(true).start()
dump.inputStream.eachLine('UTF-8') { l -> def m = (l =~ /spec resource 0x\w+ android:attr\/(\w+):/); if (m.find()) fwAttrs << m.group(1) }
dump.waitFor()
if (fwAttrs.size() < 1000) throw new RuntimeException("could not read attrs of ${FRAMEWORK} (apt-get install aapt android-framework-res)")
def androidAll = project.artifacts.find { it.groupId == 'org.robolectric' && it.artifactId == 'android-all' }.file
def attrClass = new URLClassLoader([androidAll.toURI().toURL()] as URL[], (ClassLoader) null).loadClass('android.R$attr')

def handler = new DefaultArtifactHandler('aar')
handler.extension = 'aar'; handler.addedToClasspath = true; handler.language = 'java'

def unzip = { File zip, File dir ->
  new ZipFile(zip).withCloseable { zf ->
    zf.entries().each { e ->
      def out = new File(dir, e.name)
      if (e.directory) { out.mkdirs() } else {
        out.parentFile.mkdirs(); zf.getInputStream(e).withCloseable { i -> out.withOutputStream { o -> o << i } } }
    }
  }
}
def newAttrs = new LinkedHashSet()   // "Styleable attr" pairs removed from declare-styleables; re-added to R.java below
def sanitize = { File res ->
  res.eachDir { d ->   // drop resource dirs for API levels newer than Debian's framework-res (29)
    def m = (d.name =~ /-v(\d+)$/)
    if (m.find() && (m.group(1) as int) > FRAMEWORK_API) { d.deleteDir() }
  }
  // aapt2-only <macro> resources (material >= 1.8): remove the definitions and inline "@macro/x" references
  def macros = [:]
  res.eachFileRecurse { f ->
    if (f.name.endsWith('.xml') && f.parentFile.name.startsWith('values')) {
      def t = f.getText('UTF-8')
      if (t.contains('<macro')) {
        (t =~ /(?s)<macro name="([^"]+)">(.*?)<\/macro>/).each { all, n, v -> macros[n] = v.trim() }
        f.write(t.replaceAll(/(?s)\s*<macro name="[^"]+">.*?<\/macro>/, ''), 'UTF-8')
      }
    }
  }
  res.eachFileRecurse { f ->
    if (f.name.endsWith('.xml')) {
      def t = f.getText('UTF-8'); def n = t
      // android: attrs newer than API 29 (e.g. lStar): drop XML attributes, style items and styleable entries
      n = n.replaceAll(/\s+android:(\w+)="[^"]*"/) { all, a -> fwAttrs.contains(a) ? all : '' }
      n = n.replaceAll(/(?s)<item name="android:(\w+)"[^>]*>.*?<\/item>/) { all, a -> fwAttrs.contains(a) ? all : '' }
      n = n.replaceAll(/(?s)<declare-styleable name="(\w+)">(.*?)<\/declare-styleable>/) { all, sty, body ->
        def b = body.replaceAll(/<attr name="android:(\w+)"[^>]*\/>/) { a2, a -> if (fwAttrs.contains(a)) return a2; newAttrs << "${sty} ${a}"; '' }
        "<declare-styleable name=\"${sty}\">${b}</declare-styleable>" }
      n = n.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')   // aapt2 shorthand
      if (!f.parentFile.name.startsWith('values')) n = n.replace('"@id/', '"@+id/')      // aapt1: no forward @id refs
      n = n.replaceAll(/<dimen name="([^"]+)">([0-9.]+%)<\/dimen>/, '<item name="$1" type="dimen">$2</item>') // fractions
      n = n.replaceAll(/<attr format="[^"]*" name="android:/, '<attr name="android:')      // no format on android: attrs
      n = n.replaceAll(/<attr name="(android:[^"]+)" format="[^"]*"/, '<attr name="$1"')
      for (int i = 0; i < 5 && n.contains('macro/'); i++)
        n = n.replaceAll(/[@?]macro\/([A-Za-z0-9_.]+)/) { all, name -> macros.containsKey(name) ? macros[name] : all }
      if (n != t) f.write(n, 'UTF-8')
    }
  }
}

def resDirs = [], pkgs = new LinkedHashSet(), assetDirs = [], extra = [], allNewAttrs = new LinkedHashSet()
project.artifacts.findAll { it.type == 'aar' }.each { a ->
  def dir = new File(aarRoot, "${a.groupId}_${a.artifactId}")
  def stamp = new File(dir, '.unpacked-' + a.version)
  if (!stamp.exists()) {
    dir.deleteDir(); unzip(a.file, dir)
    newAttrs.clear()
    if (new File(dir, 'res').isDirectory()) sanitize(new File(dir, 'res'))
    new File(dir, 'removed-styleable-attrs.txt').text = newAttrs.join('\n')
    stamp.text = a.file.path
  }
  new File(dir, 'removed-styleable-attrs.txt').eachLine { l -> if (l.trim()) allNewAttrs << l.trim() }
  def cj = new File(dir, 'classes.jar')
  if (!cj.exists()) { cj.parentFile.mkdirs(); new java.util.zip.ZipOutputStream(new FileOutputStream(cj)).close() }
  a.file = cj
  a.artifactHandler = handler
  def libs = new File(dir, 'libs')   // jars inside the AAR (e.g. emoji2's repackaged.jar) -> extra classpath artifacts
  if (libs.isDirectory()) libs.eachFileMatch(~/.*\.jar/) { j ->
    def x = new org.apache.maven.artifact.DefaultArtifact(a.groupId, a.artifactId + '-libs-' + j.name.replace('.jar', ''), a.version, a.scope, 'jar', null, handler)
    x.file = j; extra << x }
  def res = new File(dir, 'res')
  if (res.isDirectory()) resDirs << res
  def assets = new File(dir, 'assets'); if (assets.isDirectory()) assetDirs << assets
  def rtxt = new File(dir, 'R.txt')
  if (res.isDirectory() || (rtxt.exists() && rtxt.length() > 0)) {
    def m = (new File(dir, 'AndroidManifest.xml').getText('UTF-8') =~ /package="([^"]+)"/)
    if (m.find()) pkgs << m.group(1)
  }
}
// extra R packages for in-tree code that uses its own R (e.g. com.melsanor.apputils.common): property
// android.extraPackages=a.b:c.d ; extra res dirs (after app res, before AARs): android.extraResDirs=dir1,dir2
(project.properties['android.extraPackages'] ?: '').split('[:,\\s]+').findAll { it }.each { pkgs << it }
pkgs.remove(appPkg)
project.artifacts.addAll(extra)

def rDir = new File(target, 'generated-sources/r'); rDir.deleteDir(); rDir.mkdirs()
def outDir = new File(target, 'android'); outDir.mkdirs()
def apk = new File(outDir, 'resources.ap_')
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest.path, '-I', FRAMEWORK, '-J', rDir.path, '-F', apk.path,
           '--min-sdk-version', '21', '--target-sdk-version', '35']
// Debian's aapt has no "navigation" resource type: stage app res with res/navigation* -> res/xml* and
// @navigation/ -> @xml/; an R.navigation class with the same ids is added to R.java below.
def appRes = new File(outDir, 'res-app'); appRes.deleteDir(); appRes.mkdirs()
def navNames = []
def srcRes = new File(base, 'src/main/res')
if (srcRes.isDirectory()) srcRes.eachFileRecurse { f ->
  if (!f.isFile()) return
  def rel = srcRes.toPath().relativize(f.toPath()).toString()
  if (rel.startsWith('navigation')) { rel = 'xml' + rel.substring('navigation'.length()); navNames << f.name.replaceAll(/\..*$/, '') }
  def o = new File(appRes, rel); o.parentFile.mkdirs()
  if (!f.name.endsWith('.xml')) { o.bytes = f.bytes; return }
  def t = f.getText('UTF-8').replace('@navigation/', '@xml/')
  if (!rel.startsWith('values')) t = t.replace('"@id/', '"@+id/')   // aapt1: no forward @id refs
  o.write(t, 'UTF-8')
}
cmd += ['-S', appRes.path]
(project.properties['android.extraResDirs'] ?: '').split('[,\\s]+').findAll { it }.each { cmd += ['-S', new File(base, it).path] }
resDirs.each { cmd += ['-S', it.path] }
def appAssets = new File(base, 'src/main/assets')
// merged assets (AARs, then app on top) go into the resources apk: Robolectric 4.18 reads assets from it
def mergedAssets = new File(outDir, 'assets'); mergedAssets.deleteDir(); mergedAssets.mkdirs()
(assetDirs + (appAssets.isDirectory() ? [appAssets] : [])).each { src ->
  src.eachFileRecurse { f -> if (f.isFile()) { def o = new File(mergedAssets, src.toPath().relativize(f.toPath()).toString()); o.parentFile.mkdirs(); o.bytes = f.bytes } }
}
if (mergedAssets.list().length) cmd += ['-A', mergedAssets.path]
new File(outDir, 'aapt-cmd.txt').text = cmd.join(' ')
def p = new ProcessBuilder(cmd).redirectErrorStream(true).start()
def out = p.inputStream.getText('UTF-8')
if (p.waitFor() != 0) { log.error(out); throw new RuntimeException('aapt failed (see above; command in target/android/aapt-cmd.txt)') }
log.info("aapt: ${resDirs.size()} AAR res dirs, ${pkgs.size()} extra R packages -> ${apk}")
// put the stripped newer android: attrs back into every R.styleable (real ids from android-all; they sort
// after all API-29 framework ids, so they go right after the last 0x0101xxxx entry; later indices shift)
def byStyleable = allNewAttrs.groupBy { it.split(' ')[0] }.collectEntries { k, v -> [k, v.collect { it.split(' ')[1] }.unique().sort { attrClass.getField(it).getInt(null) }] }
rDir.eachFileRecurse { f ->
  if (f.name != 'R.java') return
  def t = f.getText('UTF-8')
  byStyleable.each { sty, attrs ->
    def m = (t =~ /(?s)public static final int\[\] ${sty}\s*=\s*\{(.*?)\};/)
    if (!m.find()) return
    def ids = m.group(1).split(',').collect { it.trim() }.findAll { it }
    int k = ids.count { it.toLowerCase().startsWith('0x0101') }
    def newIds = ids.take(k) + attrs.collect { String.format('0x%08x', attrClass.getField(it).getInt(null)) } + ids.drop(k)
    t = t.substring(0, m.start(1)) + '\n            ' + newIds.join(', ') + '\n        ' + t.substring(m.end(1))
    t = t.replaceAll(/public static final int ${sty}_(\w+)\s*=\s*(\d+);/) { all, name, idx -> int i = idx as int; "public static final int ${sty}_${name} = ${i >= k ? i + attrs.size() : i};" }
    def fields = attrs.withIndex().collect { a, i -> "public static final int ${sty}_android_${a} = ${k + i};" }.join('\n        ')
    t = t.replaceFirst(/(public static final int\[\] ${sty}\s*=)/, fields.replace('$', '\\$') + '\n        $1')
  }
  f.write(t, 'UTF-8')
}
// One full R for the app package only (aapt --extra-packages would write a full copy per AAR package: 60+ x 2 MB
// of source). Each AAR package gets a stub R whose inner classes extend the app's: library bytecode does
// getstatic androidx/appcompat/R$attr.x, and JVM field resolution finds x in the superclass.
def appR = new File(rDir, appPkg.replace('.', '/') + '/R.java')
def rt = appR.getText('UTF-8').replaceAll(/public static final class (\w+) \{/, 'public static class $1 {')
if (navNames) {
  def navCls = '    public static class navigation {\n' + navNames.unique().collect { "        public static final int ${it} = xml.${it};\n" }.join('') + '    }\n'
  rt = rt.substring(0, rt.lastIndexOf('}')) + navCls + '}\n'
}
appR.write(rt, 'UTF-8')
def inner = (rt =~ /public static class (\w+) \{/).collect { it[1] }
pkgs.each { rp ->
  if (new File(srcJava, rp.replace('.', '/') + '/R.java').exists()) return   // given in the tree (androidx.cardview)
  def f = new File(rDir, rp.replace('.', '/') + '/R.java'); f.parentFile.mkdirs()
  f.text = "package ${rp};\n\npublic final class R {\n    private R() {}\n" + inner.collect { "    public static final class ${it} extends ${appPkg}.R.${it} {}\n" }.join('') + "}\n"
}
project.addCompileSourceRoot(rDir.path)

def cfgDir = new File(target, 'generated-test-resources/android'); def cfg = new File(cfgDir, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.text = """android_merged_manifest=${manifest.path}
android_merged_assets=${mergedAssets.path}
android_resource_apk=${apk.path}
android_custom_package=${appPkg}
"""
def r = new Resource(); r.directory = cfgDir.path; project.addTestResource(r)
