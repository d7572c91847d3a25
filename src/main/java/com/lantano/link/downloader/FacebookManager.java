/*
 * Declares an empty class with no fields or methods.
 */
package com.lantano.link.downloader;

public class FacebookManager
{
}
