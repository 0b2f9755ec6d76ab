/*
 * Chooses the base URL for the next request from one ServicePath group and skips URLs that have
 * already failed. Each getNextPath call reloads httpPaths from the group keyed by mark. It then
 * picks a URL with the ordinary strategy or the bit-mask strategy, as set by getType, and stores
 * the choice in CurrenBasePath. After a failure, addRunedPath moves that choice into runedPaths so
 * later choices avoid it. After a success, clearAllPath empties runedPaths. When the usable URLs
 * run out, both strategies reset runedPaths and return null, so a later call starts over.
 */
package com.cydara.http;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

// ordinary：针对中文与英文的服务器区分，不能混请求。
// less and equal four which is give you call Api-Class, and will choose
// random destination path of four for you.
public class ServiceHub
{
    public static final int GS_ORDINARY = 0;
    public static final int GS_LESS_AND_EQUAL_FOUR = 1;

    /**
     * Failed paths since the last reset; addRunedPath does not check for duplicates, so the same
     * URL can appear more than once.
     */
    public List<String> runedPaths;

    /**
     * Working copy of the group's URLs, cleared and refilled on every getNextPath call, so the
     * removals made while choosing never touch the ServicePath lists.
     */
    public List<String> httpPaths;

    /**
     * Last value returned by getNextPath, or null when none was found; addRunedPath records this
     * value as failed.
     */
    public String CurrenBasePath;

    public Random random;
    // key of the path group in ServicePath
    public int mark;

    public String language;

    // bit mask of usable paths, the highest bit stands for the first path
    public int serviceCount;

    /**
     * Flips between the first and second failed path when chooseTwoPath has no unused path left.
     */
    public boolean isChooseOne;

    //判断使用getNext_LessAndEqual_Four还是getNext_Ordinary
    public int getType;

    /**
     * getType keeps its default of 0, the ordinary strategy.
     */
    public ServiceHub(int mark, String language)
    {
        this.runedPaths = new ArrayList<>();
        this.httpPaths = new ArrayList<>();
        random = new Random();
        isChooseOne = false;
        this.mark = mark;
        this.language = language;
    }

    public ServiceHub(int mark, String language, int getType, int serviceCount)
    {
        this(mark, language);
        this.getType = getType;
        this.serviceCount = serviceCount;
    }


    /**
     * Used when three of the four paths are usable: removes the one unusable index, drops failed
     * paths and picks one of the rest at random; if every usable path has failed, it picks a
     * random failed path instead. Example: mask 11 (1011) disables the second path, so index 1 is
     * removed.
     */
    private String chooseThreePath( int firstIndex )
    {
        httpPaths.remove(firstIndex);
        httpPaths.removeAll(runedPaths);

        if(httpPaths.size() == 0)
        {
            return runedPaths.get(random.nextInt(runedPaths.size()));
        }
        else
        {
            return httpPaths.get(random.nextInt(httpPaths.size()));
        }
    }

    /**
     * Removes the two unusable paths; the second index applies to the already shortened list, so
     * mask 3 (0011) passes 0, 0: removing index 0 twice drops the first and second paths and
     * leaves the third and fourth. Once both survivors have failed, it alternates between the
     * first and second failed entries instead of choosing at random.
     */
    private String chooseTwoPath( int firstIndex, int secondIndex )
    {
        httpPaths.remove(firstIndex);
        httpPaths.remove(secondIndex);
        httpPaths.removeAll(runedPaths);

        if(httpPaths.size() == 0)
        {
            if(isChooseOne)
            {
                isChooseOne = false;
                return runedPaths.size() >= 2 ? runedPaths.get(1) : runedPaths.get(0);
            }
            else
            {
                isChooseOne = true;
                return runedPaths.get(0);
            }
        }
        else
        {
            return httpPaths.get(random.nextInt(httpPaths.size()));
        }
    }

    /**
     * Needs httpPaths to hold at least four URLs in order; a shorter list makes get or remove
     * throw, and the catch turns that into null.
     */
    private String getServiceLessAndEqualFour()
    {
        if(httpPaths.size() == 0 && runedPaths.size() == 0)
        {
            return null;
        }

        // Four recorded failures end the round: the state is reset and null is returned, so the
        // next call starts with an empty failure list.
        if(runedPaths.size() == 4)
        {
            runedPaths.clear();
            CurrenBasePath = "";
            isChooseOne = false;
            return null;
        }

        try
        {
            // Only the low byte is read and values above 15 fall to default. Value 8 means the
            // first path alone and 1 means the fourth alone; masks with a single bit return that
            // path without checking runedPaths.
            switch(serviceCount & 0xff)
            {
                case 1:
                    return httpPaths.get(3);
                case 2:
                    return httpPaths.get(2);
                case 3:
                    return chooseTwoPath(0, 0);
                case 4:
                    return httpPaths.get(1);
                case 5:
                    return chooseTwoPath(0, 1);
                case 6:
                    return chooseTwoPath(0, 2);
                case 7:
                    return chooseThreePath(0);
                case 8:
                    return httpPaths.get(0);
                case 9:
                    return chooseTwoPath(1, 1);
                case 10:
                    return chooseTwoPath(1, 2);
                case 11:
                    return chooseThreePath(1);
                case 12:
                    return chooseTwoPath(2, 2);
                case 13:
                    return chooseThreePath(2);
                case 14:
                    return chooseThreePath(3);
                case 15:
                    httpPaths.removeAll(runedPaths);
                    // If all four have failed, httpPaths is empty here, nextInt(0) throws and the
                    // catch returns null.
                    return httpPaths.get(random.nextInt(httpPaths.size()));
                default:
                    return null;
            }
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * After failed paths are removed: with exactly four left, zh-CN picks index 0 or 1 at random
     * and other languages pick index 2 or 3; with fewer left, zh-CN takes the first remaining and
     * others the last. Example: if the third path has failed, a non-zh-CN client gets the fourth.
     */
    private String getServiceOrdinary()
    {
        httpPaths.removeAll(runedPaths);

        if(httpPaths.size() == 0)
        {
            runedPaths.clear();
            CurrenBasePath = "";
        }
        else
        {
            if (language.equals("zh-CN"))
            {
                if (httpPaths.size() == 4)
                {
                    return httpPaths.get(random.nextInt(2));
                }
                else
                {
                    return httpPaths.get(0);
                }
            }
            else
            {
                if(httpPaths.size() == 4)
                {
                    return httpPaths.get(2 + random.nextInt(2));
                }
                else
                {
                    return httpPaths.get(httpPaths.size() - 1);
                }
            }
        }

        return null;
    }

    /**
     * Called after a failed request; records whatever getNextPath last returned, including null,
     * then clears the current path.
     */
    public void addRunedPath()
    {
        runedPaths.add(CurrenBasePath);
        CurrenBasePath = null;
    }

    public void clearAllPath()
    {
        runedPaths.clear();
        CurrenBasePath = null;
        isChooseOne = false;
    }

    public String getLanguage()
    {
        return language;
    }

    public int getMark()
    {
        return mark;
    }

    /**
     * A getType other than the two constants leaves httpPaths empty and returns the previous
     * CurrenBasePath unchanged.
     */
    public String getNextPath()
    {
        httpPaths.clear();

        if(getType == GS_ORDINARY)
        {
            httpPaths.addAll(ServicePath.getInstance().getPaths(mark));
            CurrenBasePath = getServiceOrdinary();
        }
        else if(getType == GS_LESS_AND_EQUAL_FOUR)
        {
            httpPaths.addAll(ServicePath.getInstance().getPaths(mark));
            CurrenBasePath = getServiceLessAndEqualFour();
        }

        return CurrenBasePath;
    }

    @Override
    public String toString()
    {
        return "ServiceHub{" +
                "runedPaths=" + runedPaths +
                ", httpPaths=" + httpPaths +
                ", CurrenBasePath='" + CurrenBasePath + '\'' +
                ", random=" + random +
                ", mark=" + mark +
                ", language='" + language + '\'' +
                ", serviceCount=" + serviceCount +
                ", isChooseOne=" + isChooseOne +
                ", getType=" + getType +
                '}';
    }
}
