/*
 * Loads the current repository user's favorites into memory when constructed and writes edited
 * lists back through a stored procedure. Each edit, overwrite or add, works on cloned copies of
 * the loaded list, rearranges them, and passes them to updateFavorites. That method renumbers
 * positions, saves the list unless the last load failed, and then reloads from the database. Each
 * load replaces the list object and the home-page favorite, so a list taken from getFavorites
 * before an update no longer reflects the stored favorites.
 */
package oracle.sysman.core.model.menu.favorites;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.CLOB;
import oracle.sysman.emSDK.app.EMExecutionContext;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * A model bean holding the current user's favorites
 * stored in the Management Repository MGMT_FAVORITES table.
 */

public class FavoritesModelBean
{

    public static final String BEAN_NAME      = "uifwk_favoritesModel";

    private final static String DB_FAVORITE_ORDER     = "FAVORITE_ORDER";
    private final static String DB_FAVORITE_URL      = "URL";
    private final static String DB_FAVORITE_NAME   = "FAVORITE_NAME";
    private final static String DB_FAVORITE_HOMEPAGE = "HOMEPAGE";
    private final static String DB_FAVORITE_USER = "USER_NAME";
    
    /**
     * Favorites as last read, in stored order, with positions renumbered from 0. It is null until
     * a load gets past the repositoryless check.
     */
    private List<Favorite> m_favorites;
    /**
     * The favorite flagged as home page; if several rows carry the flag, the last one read wins.
     */
    private Favorite m_myHome;
    /**
     * Set when the last read hit an SQL error. While it is set, updateFavorites skips the write,
     * so a list built from a partial read is not written back.
     */
    private boolean m_loadFailed;
    
    private static final Log4jLogger m_logger = Log4jLogger.getLogger(FavoritesModelBean.class);
    
    public FavoritesModelBean()
    {
        loadFavoritesFromDB();
    }
    
    private void loadFavoritesFromDB()
    {
        // In repositoryless mode nothing is read, and the list and home page keep their prior
        // values, which are null after construction.
        if(EMServletUtil.isEMRepositoryless()) return;
        EMExecutionContext emContext = EMExecutionContext.getExecutionContext();
        ResultSet rs = null;
        Connection conn = null;
        PreparedStatement stmt = null;
        String username = emContext.getEMUser();
        setFavorites(new ArrayList<Favorite>());
        setMyHome(null);
        m_loadFailed = false;
        
        try
        {
            // Matches the user name case-insensitively. Ties in stored order are broken by name,
            // so the renumbering below is stable.
            String sql = String.format("select %s, %s, %s, %s from mgmt_favorites "+
                "where upper(%s) = upper(?) order by %s, %s", DB_FAVORITE_ORDER, DB_FAVORITE_URL, DB_FAVORITE_NAME, DB_FAVORITE_HOMEPAGE, 
                DB_FAVORITE_USER, DB_FAVORITE_ORDER, DB_FAVORITE_NAME);
            conn = (Connection)emContext.getConnection();
            stmt = conn.prepareStatement(sql);
            int iBind = 1;
            stmt.setString(iBind, username);
            rs = stmt.executeQuery();
            // Positions are assigned by row sequence, not taken from the stored column. For
            // example, stored orders 0, 2, 5 become 0, 1, 2, and each mismatch is logged.
            int order=0;
            while (rs.next())
            {
                int order_db = rs.getInt(DB_FAVORITE_ORDER);
                String url = rs.getString(DB_FAVORITE_URL);
                String name = rs.getString(DB_FAVORITE_NAME);
                boolean homepage = rs.getBoolean(DB_FAVORITE_HOMEPAGE);
                if(order!=order_db)
                {
                    m_logger.warn("Auto correcting favorite '"+name+"' to order: "+order);
                    //FIXME update me in the database using new order
                    
                }
                Favorite favorite = new Favorite(order,username,url,name,homepage);
                getFavorites().add(favorite);
                if(favorite.isHomePage())
                    setMyHome(favorite);
                order++;
            }
        }
        catch (SQLException e)
        {
            // Rows read before the failure stay in the list.
            m_loadFailed = true;
            m_logger.warn(e);
            return;
        }
        finally
        {
            // Only the statement and result set are closed here; the connection was obtained from
            // the execution context.
            JDBCUtil.close(stmt, rs);
        }
    }
    
    /**
     * Returns the first favorite, in list order, whose name equals the argument exactly, or null
     * if none does.
     */
    public Favorite findFavoriteWithName(String name)
    {
        Iterator<Favorite> iFav = getFavorites().iterator();
        while(iFav.hasNext())
        {
            Favorite f = iFav.next();
            if(f.getFavoriteName().equals(name)) 
                return f;
        }
        return null;
    }
    
    /**
     * Clones each favorite so that flag changes and reordering touch only the copy until
     * updateFavorites reloads.
     */
    private List<Favorite> copyFavorites() throws CloneNotSupportedException
    {
        List<Favorite> list = new ArrayList<Favorite>();
        Iterator<Favorite> iFav = getFavorites().iterator();
        while(iFav.hasNext())
        {
            Favorite fav = iFav.next();
            list.add((Favorite)fav.clone());
        }
        return list;
    }
    
    public void overwriteFavorite(Favorite oldFav,Favorite newFav)
    {
        // contains, indexOf and remove use equals, so oldFav must match a loaded favorite on every
        // field, not just its name; otherwise nothing happens.
        if(!getFavorites().contains(oldFav)) return;
        int oldFavIndex = getFavorites().indexOf(oldFav);
        try
        {
            List<Favorite> newFavorites = copyFavorites();
            newFavorites.remove(oldFav);
            // A favorite newly made home page moves to the front and every other entry loses its
            // flag. For example, overwriting C in [A(home), B, C] gives [C', A, B] with A's flag
            // cleared. Otherwise the replacement takes the old entry's index.
            if(newFav.isHomePage() && !oldFav.isHomePage())
            {
                Iterator<Favorite> iFav = newFavorites.iterator();
                while(iFav.hasNext())
                {
                    Favorite f = iFav.next();
                    f.setHomePage(false);
                }
                newFavorites.add(0,newFav);
            }
            else newFavorites.add(oldFavIndex,newFav);
            updateFavorites(newFavorites);
        }
        catch(CloneNotSupportedException e){}//can't happen because Favorite implements Cloneable interface
    }
    
    public void addFavorite(Favorite f)
    {
        try
        {
            List<Favorite> newFavorites = copyFavorites();
            if(getMyHome()!=null)
            {
                if(f.isHomePage())
                {
                    // The clone equals the existing home page, so remove finds it. The flag is
                    // cleared only after removal because equals compares the flag. The old home
                    // page moves to the end and the new one goes first: [H, B] plus home N gives
                    // [N, B, H].
                    Favorite fav = (Favorite)getMyHome().clone();
                    newFavorites.remove(fav);
                    newFavorites.add(fav);
                    fav.setHomePage(false);
                    newFavorites.add(0,f);
                }
                else
                {
                    newFavorites.add(f);
                }
            }
            else
            {
                //no home page
                if(f.isHomePage())
                {
                    newFavorites.add(0,f);
                }
                else
                {
                    newFavorites.add(f);
                }
            }
            updateFavorites(newFavorites);
        }
        catch(CloneNotSupportedException e){}//can't happen because Favorite implements Cloneable interface
    }

    /**
     * fixOrder sets each item's order to its list index in place, so the caller's objects change.
     * The write is skipped after a failed load, and the reload afterwards replaces what
     * getFavorites and getMyHome return.
     */
    public void updateFavorites(List<Favorite> items)
    {
        fixOrder(items);
        if(!m_loadFailed)
            updateFavoritesDB(items);
        loadFavoritesFromDB(); //refresh values
    }
    
    /**
     * Creates a session-duration temporary CLOB holding the text. If writing the text fails, the
     * CLOB is freed before the exception is rethrown; otherwise the caller must free it.
     */
    private CLOB createClobFromString(OracleConnection conn, String text) throws SQLException
    {
        CLOB clob = null;
        try
        {
            clob = CLOB.createTemporary(conn, true, CLOB.DURATION_SESSION);
            clob.setString(1, text);
        }
        catch(SQLException e)
        {
            if(clob!=null)
                clob.freeTemporary();
            throw e;
        }
        return clob;
    }
    
    
    
    private void updateFavoritesDB(List<Favorite> items)
    {
        OracleConnection conn = null;
        OracleCallableStatement stmt = null;
        EMExecutionContext emContext = EMExecutionContext.getExecutionContext();
        // Holds one row of five columns per favorite: order, user, URL as a CLOB, name, and 1 or 0
        // for the home-page flag, in the layout of the collection type bound below.
        Object [][] favoriteArray = new Object[items.size()][5];
        
        try
        {
            conn = (OracleConnection)emContext.getConnection();
            String saveFavoriteSql = "begin mgmt_tgtnav.save_favorites(?,?); end;";
            stmt = (OracleCallableStatement)conn.prepareCall(saveFavoriteSql);
            stmt.clearParameters();
            
            //create simple list we can insert 
            for(int i=0; i< items.size(); i++) 
            {
                Favorite f = items.get(i);
                favoriteArray[i][0] = f.getOrder();
                favoriteArray[i][1] = f.getUserName();
                CLOB clobUrl = createClobFromString(conn, f.getUrl());
                favoriteArray[i][2] = clobUrl;
                favoriteArray[i][3] = f.getFavoriteName();
                favoriteArray[i][4] = f.isHomePage()?1:0;
            }
            
            ArrayDescriptor arrayDesc = null;
            arrayDesc = ArrayDescriptor.createDescriptor("MGMT_TGTNAV_FAVORITE_LIST", conn);

            ARRAY bindArray = new ARRAY(arrayDesc, conn, favoriteArray);
            
            int iBind = 1;
            stmt.setString(iBind++, emContext.getEMUser());
            stmt.setARRAY(iBind++, bindArray);
            // The procedure receives the session user and the whole list as one array. The commit
            // runs only if the call succeeds.
            stmt.execute();
            conn.commit();
            return;
        }
        catch (Exception e)
        {
            // Any failure is logged at debug level and not rethrown, so callers see only the
            // result of the following reload.
            m_logger.debug(e);
            return;
        }
        finally
        {
           
            JDBCUtil.close(stmt);
            // Rows not reached before a failure have a null CLOB slot and are skipped. Every
            // temporary CLOB created is freed whether or not the call succeeded.
            for(Object[] arr:favoriteArray)
            {
                if(arr[2]!=null)
                    try
                    {
                        ((CLOB)arr[2]).freeTemporary();
                    }
                    catch(SQLException sqe)
                    {
                        m_logger.debug(sqe);
                    }
            }
        }
   }
    
  
    
    public List<Favorite> getFavorites()
    {
        return m_favorites;
    }
    
    private void setFavorites(List<Favorite> favorites)
    {
        this.m_favorites = favorites;
    }
    
    public Favorite getMyHome()
    {
        return m_myHome;
    }
    
    private void setMyHome(Favorite myHome)
    {
        this.m_myHome = myHome;
    }
    
    /**
     * For example, a list of three gets orders 0, 1 and 2 by position, whatever values it held
     * before.
     */
    private void fixOrder(List<Favorite> favorites)
    {
        for(int i=0; i<favorites.size();i++)
        {
            Favorite fav = favorites.get(i);
            fav.setOrder(i);
        }
    }
    
}
