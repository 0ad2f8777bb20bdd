-- Source of src/main/assets/calib, the SQLite database that CarrierCatalog and LocationDatabase
-- read. Rebuild it with: ./make_calib.sh
-- province and city: the SIM info screen's choices; city.code is the area code without its 0.
-- data: which carriers (mcc_id 1 CMCC, 2 UNICOM, 3 TELECOM) serve a city; op_id maps each brand id
-- (CarrierUtils.getBrandName) to the query row holding that brand's query SMS.
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE province (_id INTEGER PRIMARY KEY, name TEXT);
CREATE TABLE city (_id INTEGER PRIMARY KEY, province_id INTEGER, name TEXT, code INTEGER);
CREATE TABLE query (_id INTEGER PRIMARY KEY, query_number TEXT, query_code TEXT);
CREATE TABLE data (_id INTEGER PRIMARY KEY, city_code INTEGER, mcc_id INTEGER, op_id TEXT);
INSERT INTO province VALUES (1, 'Beijing'), (2, 'Shanghai'), (3, 'Guangdong');
INSERT INTO city VALUES (1, 1, 'Beijing', 10), (2, 2, 'Shanghai', 21), (3, 3, 'Guangzhou', 20), (4, 3, 'Shenzhen', 755);
INSERT INTO query VALUES (1, '10086', 'CXLL'), (2, '10010', 'CXLL'), (3, '10001', '108');
INSERT INTO data (city_code, mcc_id, op_id) VALUES
  (10, 1, '{"1":1,"2":1,"3":1,"7":1}'), (10, 2, '{"4":2,"5":2,"8":2}'), (10, 3, '{"6":3}'),
  (21, 1, '{"1":1,"2":1,"3":1,"7":1}'), (21, 2, '{"4":2,"5":2,"8":2}'), (21, 3, '{"6":3}'),
  (20, 1, '{"1":1,"2":1,"3":1,"7":1}'), (20, 2, '{"4":2,"5":2,"8":2}'), (20, 3, '{"6":3}'),
  (755, 1, '{"1":1,"2":1,"3":1,"7":1}'), (755, 2, '{"4":2,"5":2,"8":2}'), (755, 3, '{"6":3}');
