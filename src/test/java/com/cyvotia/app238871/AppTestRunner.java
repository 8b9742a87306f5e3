/*
 * Robolectric runner whose class loader leaves the org.apache.http and backend packages to the
 * normal loader. The build's Apache HTTP client classes are therefore used instead of
 * android-all's older copies, and backend classes are not instrumented.
 */
package com.cyvotia.app238871;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with the Apache HTTP client of the build: android-all holds a few older
 * org.apache.http classes, which must not replace the client's. The backend stand-in is shared by
 * all sandboxes.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // The builder starts from Robolectric's default configuration and only adds the two
        // exclusions.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http")
                .doNotAcquirePackage("backend")
                .build();
    }
}
