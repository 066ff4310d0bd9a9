/*
 * Stands for a JarMergingTransform: logs its inputs and output, then runs the original.
 */
package com.plugin.report.jarhook

import com.android.build.api.transform.*
import com.android.build.gradle.internal.transforms.JarMergingTransform
import com.android.utils.ILogger

/**
 * Wraps an existing JarMergingTransform and logs what it will merge, while the wrapped instance
 * does the actual merging.
 */
class JarMergingInjectHook extends JarMergingTransform {

    private JarMergingTransform mOriginal
    private ILogger mLogger

    JarMergingInjectHook(JarMergingTransform original, ILogger logger) {
        super(original.scopes)
        mOriginal = original
        mLogger = logger
    }

    @Override
    void transform(TransformInvocation invocation) {
        invocation.inputs.each { input ->
            (input.directoryInputs + input.jarInputs).each {
                mLogger.verbose('JarMergingInjectHook: merging %s', it.file)
            }
        }
        // This location is only logged; the original writes the merged jar itself.
        File merged = invocation.outputProvider.getContentLocation('combined_classes', outputTypes, scopes, Format.JAR)
        mLogger.verbose('JarMergingInjectHook: merged jar goes to %s', merged)
        mOriginal.transform(invocation)
    }
}
