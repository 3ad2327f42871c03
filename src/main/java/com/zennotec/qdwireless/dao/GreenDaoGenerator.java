/*
 * Runs as a standalone main that describes the database schema and writes the DAO sources into the
 * package named by getGenerateSchemaPath under generatePath. main builds a schema at version 2 and
 * adds three entities. It calls generateAll only after all of them are added, since generation
 * reads the whole schema.
 */
package com.zennotec.qdwireless.dao;

import de.greenrobot.daogenerator.DaoGenerator;
import de.greenrobot.daogenerator.Entity;
import de.greenrobot.daogenerator.Property;
import de.greenrobot.daogenerator.Schema;
import de.greenrobot.daogenerator.ToMany;

public class GreenDaoGenerator {

    static final String getGenerateSchemaPath  = "com.zennotec.qdwireless.models.generate";
    /**
     * This relative path resolves from the working directory main runs in, so running from another
     * folder writes somewhere else.
     */
    static  final String generatePath="../QdWireless/src/";

    public static void main(String args[]) throws Exception{
        // The first argument is the schema version. It is written into the DaoMaster classes and
        // compared with the stored database's version when that database is opened.
        Schema schema=new Schema(2,getGenerateSchemaPath);
        addIndexFav(schema);
        addViolateRegulations(schema);
        addDianpingSearchHistory(schema);
        DaoGenerator daoGenerator=new DaoGenerator();
        daoGenerator.generateAll(schema,generatePath);
    }

    private static void addIndexFav(Schema schema) {
        // addIdProperty adds a long primary key. The notNull columns must be set before a row is
        // inserted.
        Entity indexFav= schema.addEntity("IndexFav");
        indexFav.addIdProperty();//数据库生成的自增长ID
        indexFav.addStringProperty("favName").notNull();
        indexFav.addStringProperty("favImage").notNull();
        indexFav.addStringProperty("favType");
        indexFav.addStringProperty("favIntent");
        // IndexFavDaoUtils.getIndexFavList(String) sorts by favIndex.
        indexFav.addIntProperty("favIndex").notNull();//收藏顺序从小到大
        indexFav.addStringProperty("property");//特殊的key，比如“消息中心”
        indexFav.addStringProperty("keyValue");
        //skipGeneration是跳过代码生成
        indexFav.setSkipGeneration(true);
    }
    private static void addViolateRegulations(Schema schema){
        // The entity name ViolateRegulationCar yields ViolateRegulationCarDao, which DaoFactory
        // hands out.
        Entity violateRegulations = schema.addEntity("ViolateRegulationCar");
        violateRegulations.addIdProperty();//数据库生成的自增长ID
        violateRegulations.addStringProperty("sumId");
        violateRegulations.addStringProperty("typeId");
        violateRegulations.addStringProperty("plateNum");
        violateRegulations.addStringProperty("carNum");
        violateRegulations.addStringProperty("typeName");
        violateRegulations.addStringProperty("property");//车辆违章使用的key
        violateRegulations.setSkipGeneration(true);
    }

    /**
     * Unlike the other two entities, this one does not set skip generation, so generateAll also
     * writes its entity class.
     */
    private static void addDianpingSearchHistory(Schema schema) {
        Entity dianpingSearchHistoryEntity = schema.addEntity("DianpingSearchHistory");
        dianpingSearchHistoryEntity.addIdProperty();
        dianpingSearchHistoryEntity.addStringProperty("name");
        dianpingSearchHistoryEntity.addStringProperty("detailid");
        dianpingSearchHistoryEntity.addStringProperty("type");
    }

    //下面两个实体是配套的，做统一管理uri
    private static void addIndexUri(Schema schema) {
        // Builds a linked pair of entities. Each IntentName row points to one IndexUri, and an
        // IndexUri lists its IntentName rows under the name orders.
        Entity indexUri = schema.addEntity("IndexUri");
        indexUri.addIdProperty();//自增长ID
        indexUri.addStringProperty("uriName").notNull();

        Entity intentName = schema.addEntity("IntentName");
        intentName.setTableName("IntentNames");
        intentName.addIdProperty();
        Property intentId= intentName.addIntProperty("intentId").notNull().getProperty();
        Property intentNameProperty = intentName.addStringProperty("intentName").notNull().getProperty();

        // intentId serves as the foreign key from IntentName to IndexUri.
        intentName.addToOne(indexUri,intentId);

        ToMany customerToOrders = indexUri.addToMany(intentName, intentNameProperty);

        customerToOrders.setName("orders");//给上一句的ToMany从indexUri到intentName别名为orders
        customerToOrders.orderAsc(intentId);//按intentId从小到大排序

    }

}
