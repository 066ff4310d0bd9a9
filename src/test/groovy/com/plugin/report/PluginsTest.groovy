// The plug-ins applied by ProjectBuilder after com.android.application, their transforms run on real files.
package com.plugin.report

import com.android.build.api.transform.*
import com.plugin.report.jarhook.JarMergingInjectHook
import org.gradle.api.UnknownDomainObjectException
import org.gradle.testfixtures.ProjectBuilder
import org.junit.Test

import java.util.zip.ZipFile

import static groovy.test.GroovyAssert.shouldFail

class PluginsTest {

    /**
     * The compiled main classes serve as the directory input; the jar that JUnit's Test class was
     * loaded from serves as the jar input.
     */
    private static final File CLASSES = new File('target/classes'), JUNIT = new File(Test.protectionDomain.codeSource.location.path)
    private static final String PLUGIN = 'com/plugin/report/RouterPlugin.class'
    private File mDir

    private def app(String plugin) {
        // Each call creates a new temporary directory in mDir, and run() writes under it, so app()
        // must come first.
        def project = ProjectBuilder.builder().withProjectDir(mDir = File.createTempDir()).build()
        new File(mDir, 'local.properties').text = "sdk.dir=${new File('example/sdk').absolutePath}"
        project.ext['android.useDexArchive'] = 'false'
        project.apply plugin: 'com.android.application'
        project.apply plugin: "com.plugin.report.$plugin"
        project
    }

    private File run(Transform transform) {
        def out = new File(mDir, 'out')
        // Builds a one-element list of inputs coerced to the given type, whose file is f and whose
        // name is f's file name.
        def input = { f, type -> [[getFile: { f }, getName: { f.name }, getContentTypes: {}, getScopes: {}].asType(type)] }
        def provider = [getContentLocation: { n, t, s, f -> new File(out, f == Format.JAR ? "${n}.jar" : n) }] as TransformOutputProvider
        transform.transform([getInputs: { [[getDirectoryInputs: { input(CLASSES, DirectoryInput) }, getJarInputs: { input(JUNIT, JarInput) }] as TransformInput] },
                             getOutputProvider: { provider }] as TransformInvocation)
        out
    }

    @Test
    void routerAndHolderPassClassesOn() {
        [router: 'Router', holder: 'Holder'].each { plugin, name ->
            def project = app(plugin)
            assert project.extensions.getByName("${plugin}JavaConfig") instanceof JavaConfig
            def out = run(project.android.transforms.find { it.name == name })
            // The plug-in class must be copied under out/classes, and the jar must keep its exact
            // size.
            assert new File(out, "classes/$PLUGIN").exists() && new File(out, "${JUNIT.name}.jar").size() == JUNIT.size()
        }
    }

    @Test
    void jarMergingTaskRunsThroughOneHook() {
        def project = app('jarmerging')
        project.android {
            // Multidex with minSdkVersion 19 is set so that the build creates the jar-merging task
            // looked up below.
            compileSdkVersion 29; buildToolsVersion '29.0.3'; defaultConfig { minSdkVersion 19; multiDexEnabled true }
            sourceSets.main.manifest.srcFile new File('example/src/main/AndroidManifest.xml').absoluteFile
        }
        // Gradle calls graph listeners in execute(): call the plug-in's alone, twice.
        def graph = project.gradle.taskGraph
        graph.@graphListeners.removeAll()
        project.evaluate()
        def task = project.tasks.transformClassesWithJarMergingForDebug
        graph.addTasks([task])
        // Fires graphPopulated and returns the task's transform; the assertion below requires a
        // second firing to leave the same hook in place rather than wrap it again.
        def populated = { graph.@graphListeners.source.graphPopulated(graph); task.transform }, hook = populated()
        assert hook instanceof JarMergingInjectHook && populated().is(hook)
        def stdout = System.out, log = new ByteArrayOutputStream()
        // The hook's verbose log is expected on System.out, so output is captured while the hook
        // runs.
        System.out = new PrintStream(log, true)
        def merged = new ZipFile(new File(run(hook), 'combined_classes.jar'))
        System.out = stdout
        // Both the class directory and the JUnit jar must end up in the merged jar.
        assert merged.getEntry(PLUGIN) && merged.getEntry('org/junit/Test.class') && log.toString().contains('merged jar goes to')
    }

    @Test
    void routerAndHolderNeedTheAndroidPlugin() {
        // Without com.android.application, applying either plug-in must fail with an
        // UnknownDomainObjectException as its cause.
        ['router', 'holder'].each { id ->
            assert shouldFail { ProjectBuilder.builder().build().apply plugin: "com.plugin.report.$id" }.cause instanceof UnknownDomainObjectException
        }
    }
}
