/*
 * Package-private class with no members.
 */
package com.application.zomato.upload;

class UploadPlaceholder
{
}
