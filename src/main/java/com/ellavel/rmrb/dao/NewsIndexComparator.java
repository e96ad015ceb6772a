package com.ellavel.rmrb.dao;

import java.util.Comparator;

/**
 * Orders NewsArticle objects by ascending news_index. Both arguments must be NewsArticle with a
 * non-null news_index.
 */
class NewsIndexComparator
  implements Comparator
{
  final NewsXmlHandler owner;

  NewsIndexComparator(NewsXmlHandler paramNewsXmlHandler)
  {
    this.owner = paramNewsXmlHandler;
  }

  public int compareByIndex(NewsArticle paramNewsArticle1, NewsArticle paramNewsArticle2)
  {
    return paramNewsArticle1.news_index.intValue() - paramNewsArticle2.news_index.intValue();
  }

  @Override
  public int compare(Object paramObject1, Object paramObject2)
  {
    return compareByIndex((NewsArticle)paramObject1, (NewsArticle)paramObject2);
  }
}
