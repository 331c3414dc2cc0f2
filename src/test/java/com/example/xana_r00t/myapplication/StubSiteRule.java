package com.example.xana_r00t.myapplication;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.rules.ExternalResource;

import stubsite.StubSite;

/** Runs the stub site for one test: with the sample data (stubs/site/sample.txt) unless serve says otherwise. */
public class StubSiteRule extends ExternalResource {
    private StubSite site;

    @Override
    protected void before() throws IOException {
        site = new StubSite(new File("stubs/site/sample.txt"));
    }

    @Override
    protected void after() {
        site.stop();
    }

    /** Has the site serve these data file lines instead. */
    public void serve(String... lines) throws IOException {
        site.stop();
        File data = File.createTempFile("stub-site", ".txt");
        data.deleteOnExit();
        Files.write(data.toPath(), Arrays.asList(lines));
        site = new StubSite(data);
    }
}
