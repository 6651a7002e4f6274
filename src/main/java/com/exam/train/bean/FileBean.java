/*
 * Metadata for one stored attachment: ids, stored and original names, size, type, bucket, etag and
 * delete flag. All of them are strings, so fileSize must be parsed before any arithmetic.
 */
package com.exam.train.bean;

import java.io.Serializable;

public class FileBean implements Serializable {

    public String id ;//	984738db624fcaee72dfa6ef893e5c98e53e8def
    public String attachmentId ;//	4976fd9ab420744b7d265dcfd3916172799dafe6
    public String fileName ;//	1550477798
    public String originalFileName ;//	安全帽不正确 .jpg
    public String fileSize ;//	163933
    public String fileType ;//	jpg
    public String bucket ;//	file
    public String etag ;//	bd4308064da2718b282c2db873373ea5
    public String delFlag ;//	0
}
