/*
 * Event from a FileDownloader that carries either the resulting File or an Exception. Each
 * constructor sets only one of them, so the other getter returns null.
 */
package com.dorrifen.banking.commons.files;

import java.io.File;
import java.util.EventObject;

import app.core.FileDownloader;

@SuppressWarnings("serial")
public class FileEvent extends EventObject
{
    private Exception exception;

    private File file;

    public FileEvent(FileDownloader source, File file)
    {
        super(source);

        this.file = file;
    }

    public FileEvent(FileDownloader source, Exception exception)
    {
        super(source);

        this.exception = exception;
    }

    public Exception getException()
    {
        return this.exception;
    }

    public File getFile()
    {
        return this.file;
    }
}
