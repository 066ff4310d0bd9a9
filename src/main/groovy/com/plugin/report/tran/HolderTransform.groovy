/*
 * HolderPlugin's transform: RouterTransform under its own name.
 */
package com.plugin.report.tran

import org.gradle.api.Project

class HolderTransform extends RouterTransform {

    HolderTransform(Project project) {
        super(project)
    }

    @Override
    String getName() {
        'Holder'
    }
}
