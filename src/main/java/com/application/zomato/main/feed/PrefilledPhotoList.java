/*
 * Builds a list that holds only the first photo of the post, added at construction. The post
 * therefore needs at least one photo.
 */
package com.application.zomato.main.feed;

import com.zomato.model2.PostDetails;
import com.zomato.model.Photo2;

import java.util.ArrayList;

class PrefilledPhotoList extends ArrayList<Photo2>
{
  final PostDetails source;
  final FeedAdapter feed;

  PrefilledPhotoList(FeedAdapter feed, PostDetails source)
  {
    this.feed = feed;
    this.source = source;
    add(source.getPhotoList().get(0));
  }
}
