/*
 * Orders NewsArticle objects by ascending news_index: compare casts both raw arguments and returns
 * the difference of their int values.
 */
package com.ellavel.rmrb.dao;

import java.util.Comparator;

class NewsIndexComparator
  implements Comparator
{
  final NewsXmlHandler owner;

  NewsIndexComparator(NewsXmlHandler owner)
  {
    this.owner = owner;
  }

  public int compareByIndex(NewsArticle a, NewsArticle b)
  {
    return a.news_index.intValue() - b.news_index.intValue();
  }

  @Override
  public int compare(Object a, Object b)
  {
    return compareByIndex((NewsArticle)a, (NewsArticle)b);
  }
}
